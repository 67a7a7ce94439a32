package mailing.leyouyuan;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Starts the replacement server of stubs/server once per JVM, in a process of its own (Robolectric gives
 * each sandbox its own copy of this class, so the flag lives in the JVM-wide system properties), and
 * stops it when the JVM ends. Its log, with the SMS codes it "sends", is target/server.log.
 */
public final class StubServer {
	static final String HOST = System.getProperty("stub.host", "127.0.0.1");
	public static final File LOG = new File(System.getProperty("stub.log", "target/server.log"));

	public static void ensureStarted() throws Exception {
		synchronized (System.class) {
			if (System.getProperty("stub.server.running") != null) return;
			if (!listening()) {
				String java = System.getProperty("java.home") + "/bin/java";
				Process p = new ProcessBuilder(java, "-Dstub.host=" + HOST,
						"-Djavax.net.ssl.keyStore=" + System.getProperty("javax.net.ssl.trustStore", ""),
						"-Djavax.net.ssl.keyStorePassword=" + System.getProperty("javax.net.ssl.trustStorePassword", ""), "-cp", System.getProperty("stub.classes", "target/server-classes"), "stubserver.Main",
						"stubs/server/seed.txt").redirectErrorStream(true).redirectOutput(LOG).start();
				Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
				for (int i = 0; i < 200 && !listening(); i++) Thread.sleep(100);
			}
			System.setProperty("stub.server.running", "true");
		}
	}

	static boolean listening() {
		try (Socket s = new Socket()) {
			s.connect(new InetSocketAddress(HOST, 80), 200);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
