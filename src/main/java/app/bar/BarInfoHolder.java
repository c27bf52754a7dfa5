package app.bar;

public class BarInfoHolder {

	/**
	 * Plain mutable holder; toString includes sign, so logging an instance prints that value too.
	 */
	public static class BarInfo {
		
		public long barId;
		public int errorCode;
		public String channelId;
		public String sign;
		
		public int stampClient;
		public int stampServer;
		
		public int valid;
		public @Override String toString() {
			return "[barId:" + barId +
			", errorCode:" + errorCode +
			", channelId:" + channelId +
			", sign:" + sign +
			", stampClient:" + stampClient +
			", stampServer:" + stampServer +
			", valid:" + valid +
			"]";
		}
	}
}
