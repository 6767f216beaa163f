package server;

import org.json.JSONObject;

import java.util.Map;

/**
 * Backend stand-in: the member photo paths (expGateway/upLoadPhoto, expGateway/queryPhotoByid)
 * that stand in for the backend's photo storage. An uploaded photo is kept in Store.files and
 * served at its URL; the member record holds the URL (headImage, faceImage, backImage,
 * handImage), which login and the photo query hand back.
 */
final class PhotoRoutes {

    private PhotoRoutes() {
    }

    static void install(Map<String, StandInServer.Route> routes) {
        routes.put("expGateway/upLoadPhoto", PhotoRoutes::upload);
        routes.put("expGateway/queryPhotoByid", PhotoRoutes::query);
    }

    /** memberId, uploadImage (file), type head/front/back/inHand (or 1/2/3) → upload "true", url. */
    private static JSONObject upload(Form form, Store store) {
        JSONObject member = store.find(Store.MEMBERS, form.get("memberId"));
        String field = field(form.get("type"));
        byte[] image = form.files.get("uploadImage");
        if (member == null || field == null || image == null || image.length == 0) {
            JSONObject reply = Reply.fail(member == null ? "用户不存在" : field == null ? "图片类型错误" : "图片为空");
            return Reply.put(reply, "upload", "false");
        }
        String path = "photo/" + member.opt("memberId") + "/" + form.get("type") + "-" + store.files.size() + ".jpg";
        store.files.put(path, image);
        String url = System.getProperty("express.server", "/") + path;
        Reply.put(member, field, url);
        return Reply.ok("上传成功", Reply.obj("upload", "true", "url", url));
    }

    /** memberId, type ("Requestphoto_jdw": all four) → the photo URLs under the login names. */
    private static JSONObject query(Form form, Store store) {
        JSONObject member = store.find(Store.MEMBERS, form.get("memberId"));
        if (member == null) {
            return Reply.fail("用户不存在");
        }
        return Reply.ok("", Reply.obj(
                "head_phone_Url", member.optString("headImage"),
                "face_phone_Url", member.optString("faceImage"),
                "back_phone_Url", member.optString("backImage"),
                "hand_phone_Url", member.optString("handImage")));
    }

    private static String field(String type) {
        switch (type) {
            case "head":
            case "1":
                return "headImage";
            case "front":
            case "2":
                return "faceImage";
            case "back":
            case "3":
                return "backImage";
            case "inHand":
                return "handImage";
            default:
                return null;
        }
    }
}
