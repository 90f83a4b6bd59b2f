/*
 * Callback interface that passes a single string code to its implementer.
 */
package com.dradelio.hjrider.team.contribution;

public interface GiveDaySelectImp {
    void callBack(String code);
}
