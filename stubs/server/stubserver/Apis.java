package stubserver;

/** Registers the handlers of each part of the server; each part is a class with a static register(). */
public class Apis {
	static final String[] PARTS = {
		"AccountApi", "FriendApi", "SocialApi", "ContentApi", "JourneyApi", "TripRecordApi", "GatherApi",
		"WishApi", "CommentApi", "GuideApi", "GiftTaskApi", "MerchantApi", "ImApi",
	};

	static void registerAll() throws Exception {
		for (String part : PARTS) {
			Class<?> c;
			try {
				c = Class.forName("stubserver." + part);
			} catch (ClassNotFoundException e) {
				continue;
			}
			c.getMethod("register").invoke(null);
		}
	}

	/** A reply with its respcode as a JSON string, then field/value pairs. */
	public static java.util.Map<String, Object> reply(Object respcode, Object... kv) {
		java.util.Map<String, Object> m = Store.row(kv);
		java.util.Map<String, Object> out = Store.row("respcode", String.valueOf(respcode));
		out.putAll(m);
		return out;
	}
}
