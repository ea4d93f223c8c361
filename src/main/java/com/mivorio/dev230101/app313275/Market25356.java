package com.mivorio.dev230101.app313275;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

public class Market25356 {

	public void runIntent(Context currentContext)
	{

		Context appContext = currentContext.getApplicationContext();
		Resources res = appContext.getResources();

		String linkUrl = res.getString(R.string.Market25356_sublink);
		if (MarketLinks.isAmazonDevice()) {
			String appId = MarketLinks.getAmazonAppId(linkUrl);
			// An empty app id gives nothing to link to, so only a toast is shown.
			if (appId.length() > 0) {
				MarketLinks.openLink(currentContext, "amzn://apps/" + appId, "http://www.amazon.com/gp/mas/dl/"
						+ appId);
			} else {
				Toast.makeText(currentContext, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT)
					.show();
			}
		} else if (MarketLinks.hasMarketApp()) {
			String url = MarketLinks.resolveMarketUrl(currentContext, linkUrl);
			if (url != null && !url.equals("")) {
				MarketLinks.openLink(currentContext, url, url);
			}
		} else {
			// A sublink starting with details? or developer? goes under store/apps/, and any other
			// sublink goes directly under store/.
			MarketLinks.openLink(currentContext, "market://" + linkUrl, linkUrl.startsWith("details?")
					|| linkUrl.startsWith("developer?") ? "http://play.google.com/store/apps/" + linkUrl
					: "http://play.google.com/store/" + linkUrl);
		}

	}
}
