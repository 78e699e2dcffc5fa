// Stand-in for IgaWorks' LiveOps: the listener of a popup's deep link.
package com.igaworks.liveops.livepopup;

public interface LiveOpsDeepLinkEventListener
{
	void onReceiveDeeplinkData(String deepLinkDataString);
}
