package info.lanletec.newsfeedutil;

/**
 * An adapter the channel subscribe tasks refresh when they are done (CategoryChannelAdapter).
 */
interface ChannelAdapter {
	void onChannelSubscribed(int channelId);

	void notifyDataSetChanged();
}
