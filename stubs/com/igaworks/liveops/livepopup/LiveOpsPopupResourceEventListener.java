// Stand-in for IgaWorks' LiveOps: the listener of the popup resources' arrival.
package com.igaworks.liveops.livepopup;

public interface LiveOpsPopupResourceEventListener
{
	void onReceiveResource(boolean isReceive);
}
