// Stand-in for the app's backend: one endpoint's code.
package emson;

public interface Handler {
    Reply handle(Request q) throws Exception;
}
