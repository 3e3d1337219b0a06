/*
 * Part of the stand-in for the app's own server (see BackendServer): the hot patch server of
 * com.norvarel.qukan.patch.PatchManager. GET /app/getHotFixV2/18 (ServerUrls.hotFixUrl) lists the patches that apply
 * to the asking app's versionName; GET /app/hotfix/<name>_<version>.zip serves a patch archive. Each patch is a folder
 * patches/<name>/ (its MANIFEST.MF and the dex file it names, both class path resources), zipped when the server
 * starts; the list gives each archive's real length and md5. POST /app/hotfix/publish?name= puts a patch on the list (none is, at start), /withdraw?name= takes it off.
 */
package backend;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class PatchEndpoints implements BackendServer.Endpoints {
    /** The patch folders under patches/, with the files each archive holds. */
    private static final String[][] PATCHES = {
            {"demo_instant", "MANIFEST.MF", "classes.dex"},
            {"demo_multidex", "MANIFEST.MF", "classes.dex"},
    };

    private final Map<String, JsonObject> manifests = new LinkedHashMap<>();
    private final Map<String, byte[]> archives = new HashMap<>();
    /** The patches on offer: none until POST /app/hotfix/publish?name=... puts one up. */
    private final Set<String> published = new HashSet<>();

    @Override
    public void register(BackendServer server) {
        try {
            for (String[] patch : PATCHES) {
                ByteArrayOutputStream zip = new ByteArrayOutputStream();
                try (ZipOutputStream out = new ZipOutputStream(zip)) {
                    for (int i = 1; i < patch.length; i++) {
                        out.putNextEntry(new ZipEntry(patch[i]));
                        out.write(resource("patches/" + patch[0] + "/" + patch[i]));
                        out.closeEntry();
                    }
                }
                String manifest = new String(resource("patches/" + patch[0] + "/MANIFEST.MF"), "UTF-8");
                manifests.put(patch[0], BackendServer.GSON.fromJson(manifest, JsonObject.class));
                archives.put(patch[0], zip.toByteArray());
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.get("/app/getHotFixV2/18", false, req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            int id = 0;
            for (Map.Entry<String, JsonObject> e : manifests.entrySet()) {
                id++;
                JsonObject manifest = e.getValue();
                if (!published.contains(e.getKey())
                        || !manifest.get("apply_version_name").getAsString().equals(req.param("versionName"))) {
                    continue;
                }
                String version = manifest.get("version").getAsString();
                byte[] archive = archives.get(e.getKey());
                Map<String, Object> entry = new LinkedHashMap<>();
                entry.put("pkgId", id);
                entry.put("sid", 100 + id);
                entry.put("name", e.getKey());
                entry.put("version", version);
                entry.put("url", req.server.url() + "/app/hotfix/" + e.getKey() + "_" + version + ".zip");
                entry.put("length", archive.length);
                entry.put("md5", String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(archive))));
                entry.put("force", false);
                list.add(entry);
            }
            Map<String, Object> data = new HashMap<>();
            data.put("data", list);
            return data;
        });
        for (Map.Entry<String, JsonObject> e : manifests.entrySet()) {
            String path = "/app/hotfix/" + e.getKey() + "_" + e.getValue().get("version").getAsString() + ".zip";
            byte[] archive = archives.get(e.getKey());
            server.raw("GET", path, req -> new BackendServer.Raw(200, "application/zip", archive));
        }
        server.post("/app/hotfix/publish", false, req -> {
            if (!manifests.containsKey(req.param("name"))) {
                throw new BackendServer.ApiError(-1, "no such patch");
            }
            published.add(req.param("name"));
            return null;
        });
        server.post("/app/hotfix/withdraw", false, req -> {
            if (!published.remove(req.param("name"))) {
                throw new BackendServer.ApiError(-1, "no such patch");
            }
            return null;
        });
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream(name)) {
            if (in == null) {
                throw new IOException("no data file backend/" + name);
            }
            return BackendServer.readAll(in);
        }
    }
}
