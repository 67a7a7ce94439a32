package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** Keeps uploaded files and serves them back (GET /img/<name>). */
public class Uploads {
	public static final String BASE = "http://app.service.example/img/";
	static File dir;

	static void register() throws IOException {
		dir = Files.createTempDirectory("stub-uploads").toFile();
		dir.deleteOnExit();
		Main.path("/img/", req -> {
			File f = new File(dir, new File(req.path.substring(5)).getName());
			return f.isFile() ? Files.readAllBytes(f.toPath()) : "no such file";
		});
	}

	/** Saves the bytes of an uploaded file and answers the URL it is served back under. */
	static synchronized String save(String filename, byte[] data) throws IOException {
		String ext = filename.lastIndexOf('.') >= 0 ? filename.substring(filename.lastIndexOf('.')) : "";
		String name = Store.nextId() + ext.replaceAll("[^.A-Za-z0-9]", "");
		Files.write(new File(dir, name).toPath(), data);
		return BASE + name;
	}
}
