/*
 * Stand-in server endpoints of the H5 offline packages (raw JSON, as H5LocalManager reads them):
 * /h5/offline/md5 gives {"md5"} of the pack list, /h5/offline/packlist the list, and each module's zip lies at
 * /{env}/{projectName}/{path}/{md5}.zip, zipped from the small files under stubs/backend/h5/{path}/ on the first request.
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class H5Endpoints implements BackendServer.Endpoints {
    static final String DOMAIN = "h5.example";
    static final String ENV = "prod";
    static final String PROJECT = "seafood";
    /** module path -> its files */
    private static final String[][] MODULES = {{"task", "index.html", "app.js"}};

    /** The pack list and its md5 answer, made on the first request. */
    private byte[] listJson;
    private byte[] md5Json;

    @Override
    public void register(BackendServer server) {
        server.raw("GET", "/h5/offline/packlist", req -> new BackendServer.Raw(200, "application/json", packs(req.server)[0]));
        server.raw("GET", "/h5/offline/md5", req -> new BackendServer.Raw(200, "application/json", packs(req.server)[1]));
    }

    /** Zips the modules and adds each zip's route, once. */
    private byte[][] packs(BackendServer server) throws IOException {
        if (listJson == null) {
            List<Map<String, String>> modules = new ArrayList<>();
            for (String[] module : MODULES) {
                byte[] zip = zip(server, module);
                String md5 = md5(zip);
                Map<String, String> item = new LinkedHashMap<>();
                item.put("path", module[0]);
                item.put("md5", md5);
                modules.add(item);
                server.raw("GET", "/" + ENV + "/" + PROJECT + "/" + module[0] + "/" + md5 + ".zip",
                        req -> new BackendServer.Raw(200, "application/zip", zip));
            }
            Map<String, Object> list = new LinkedHashMap<>();
            list.put("module", modules);
            list.put("projectName", PROJECT);
            list.put("domainName", DOMAIN);
            list.put("env", ENV);
            list.put("suffix", "zip");
            listJson = BackendServer.GSON.toJson(list).getBytes(StandardCharsets.UTF_8);
            Map<String, String> md5 = new LinkedHashMap<>();
            md5.put("md5", md5(listJson));
            md5Json = BackendServer.GSON.toJson(md5).getBytes(StandardCharsets.UTF_8);
        }
        return new byte[][]{listJson, md5Json};
    }

    private static byte[] zip(BackendServer server, String[] module) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int i = 1; i < module.length; i++) {
                ZipEntry entry = new ZipEntry(module[i]);
                entry.setTime(0);
                zip.putNextEntry(entry);
                zip.write(server.data("h5/" + module[0] + "/" + module[i]).getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static String md5(byte[] data) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
