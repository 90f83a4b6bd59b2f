// Stand-in for the app's backend: identity uploads (multipart), stored on the rider.
package emson;

import java.util.Map;

final class UploadRoutes {
    private UploadRoutes() {
    }

    static void register(Router r) {
        // The app posts to the login's uploadPath + "appIRidrRz/updRiRz1", so no ".do" here.
        r.auth("/appIRidrRz/updRiRz1", UploadRoutes::step1);
        r.auth("/appIRidrRz/updRiRz2", UploadRoutes::step2);
        r.auth("/appIRidrRz/uploadRiderGrInfo.do", UploadRoutes::allInOne);
    }

    /** Keeps every file part in rider.files and every other field in rider.uploadFields. */
    static void store(State.Rider rider, Request q) {
        for (Map.Entry<String, Request.Part> e : q.parts.entrySet()) {
            Request.Part p = e.getValue();
            if (p.isFile()) {
                rider.files.put(p.name, p.data);
            } else if (!p.name.equals("token")) {
                rider.uploadFields.put(p.name, p.text().trim());
            }
        }
        String name = rider.uploadFields.get("riderName");
        if (name != null && !name.isEmpty()) {
            rider.name = name;
        }
    }

    /** Head photo, name, address and ID number. */
    static Reply step1(Request q) {
        if (q.file("imgUserReal") == null) {
            return Reply.fail("请上传本人照片");
        }
        if (q.str("riderName").trim().isEmpty() || q.str("idCardNo").trim().isEmpty()) {
            return Reply.fail("请填写姓名和身份证号");
        }
        if (!q.str("idCardNo").trim().matches("\\d{17}[\\dXx]")) {
            return Reply.fail("身份证号格式不正确");
        }
        store(q.rider, q);
        return Reply.ok("上传成功", null);
    }

    /** ID card front and back; with step 1 done the files go to review (isUpload "1"). */
    static Reply step2(Request q) {
        if (q.file("imgIdCardTo") == null || q.file("imgIdCardBt") == null) {
            return Reply.fail("请上传身份证正反面照片");
        }
        if (!q.rider.files.containsKey("imgUserReal")) {
            return Reply.fail("请先上传个人信息");
        }
        store(q.rider, q);
        q.rider.isUpload = "1";
        return Reply.ok("上传成功", null);
    }

    static Reply allInOne(Request q) {
        for (String f : new String[]{"imgUserReal", "imgScIdCard", "imgIdCardTo", "imgIdCardBt"}) {
            if (q.file(f) == null) {
                return Reply.fail("请上传全部照片");
            }
        }
        if (q.str("riderName").trim().isEmpty()) {
            return Reply.fail("请填写姓名");
        }
        store(q.rider, q);
        q.rider.isUpload = "1";
        return Reply.ok("上传成功", null);
    }
}
