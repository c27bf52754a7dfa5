/*
 * Registers the six request classes on the a_2 base, which is constructed from an API key, secret
 * and base URL.
 */
package app.caltedex;

import com.melink.sop.api.a.a_2;

public class EmoticonApi extends a_2
{
	public EmoticonApi(final String apiKey, final String apiSecret, final String apiUrl) {
        super(apiKey, apiSecret, apiUrl);
    }
	
    /**
     * Each call hands one freshly created endpoint object to the inherited a overload.
     */
    @Override
    protected void a() {
        this.a(new CategoryApi());
        this.a(new EmoticonPackageApi());
        this.a(new CallbackApi());
        this.a(new EmoticonQueryApi());
        this.a(new AdBannerApi());
        this.a(new NewEmojiTipApi());
    }
}
