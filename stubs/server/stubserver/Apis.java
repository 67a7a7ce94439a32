package stubserver;

/** Registers the handlers of each part of the server; each part is a class with a static register(). */
public class Apis {
	static void registerAll() {
		AccountApi.register();
		FriendApi.register();
		SocialApi.register();
		ContentApi.register();
		JourneyApi.register();
		TripRecordApi.register();
		GatherApi.register();
		WishApi.register();
		CommentApi.register();
		GuideApi.register();
		GiftTaskApi.register();
		MerchantApi.register();
		ImApi.register();
	}

	/** A reply with its respcode as a JSON string, then field/value pairs. */
	public static java.util.Map<String, Object> reply(Object respcode, Object... kv) {
		java.util.Map<String, Object> out = Store.row("respcode", String.valueOf(respcode));
		out.putAll(Store.row(kv));
		return out;
	}
}
