/*
 * Part of the stand-in for the app's own server (see BackendServer): the app update check
 * (ServerUrls.updateUrl, read by com.norvarel.framework.update.UpdateBuilder) with its package, and the
 * packages that H5 pages offer for download.
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class CommonEndpoints implements BackendServer.Endpoints {
    /** The server's settings: the newest release of the app, and the package file served for it. */
    public static String releaseVersion = "1.6.0";
    public static int releaseForce = 0;
    public static String releaseTitle = "New version " + releaseVersion;
    public static String releaseDesc = "Faster feed and fixes.";
    public static byte[] releasePackage = packageOf("com.norvarel.seafood", releaseVersion);

    @Override
    public void register(BackendServer server) {
        server.get("/app/update/18", false, req -> {
            byte[] apk = releasePackage;
            Map<String, Object> data = new HashMap<>();
            data.put("id", Math.abs(releaseVersion.hashCode()));
            data.put("title", releaseTitle);
            data.put("version", releaseVersion);
            data.put("size", String.format("%.1fKB", apk.length / 1024.0));
            data.put("desc", releaseDesc);
            data.put("force", releaseForce);
            data.put("wifi", 0);
            // A manual check always prompts; an automatic one also shows the red dot (3).
            data.put("display_mode", "1".equals(req.param("manual")) ? 2 : 3);
            data.put("small_version", releaseVersion);
            data.put("url", server.url() + "/app/download/seafood.apk");
            data.put("md5", md5(apk));
            return data;
        });
        server.raw("GET", "/app/download/seafood.apk", req -> new BackendServer.Raw(200,
                "application/vnd.android.package-archive", releasePackage));
        server.raw("GET", "/web/download/partner.apk", req -> new BackendServer.Raw(200,
                "application/vnd.android.package-archive", packageOf("com.example.partner", "2.0.0")));
    }

    /** A small zip standing in for the package of an app at a version. */
    static byte[] packageOf(String packageName, String version) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
                zip.write(("package=" + packageName + " versionName=" + version).getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
