package de.bravaria.integration.uci.v30.client.transport.http;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import de.bravaria.com.rpc.xmlrpc.http.URL;

import org.junit.Test;

/**
 * A callback to the client's HTTP callback server is the client's only if it carries the client's login id and
 * authentication hash.
 */
public class LoginUrlAuthTokenConverterTest {

    @Test
    public void callbackWithTheHashOfAnotherPasswordIsRefused() {
        LoginUrlAuthTokenConverter converter = new LoginUrlAuthTokenConverter();
        LoginUrlAuthToken token = new LoginUrlAuthToken("localhost", 80, false, "1000", "1000");
        URL callback = converter.convert(token).clone();
        assertSame(token, converter.convert(callback));

        callback.setAuth(new LoginUrlAuthToken("localhost", 80, false, "1000", "1001").getUrl().getAuth());
        assertNull(converter.convert(callback));
    }
}
