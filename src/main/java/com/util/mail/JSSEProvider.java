/*
 * Security provider named HarmonyJSSE, version 1.0, that maps the TLS SSLContext and the X509 key
 * and trust manager factories to implementation class names; MailReceiver registers it before
 * connecting.
 */
package com.util.mail;

import java.security.AccessController;
import java.security.Provider;

public final class JSSEProvider extends Provider {

	private static final long serialVersionUID = 1L;

	public JSSEProvider() {
		super("HarmonyJSSE", 1.0, "Harmony JSSE Provider");
		AccessController.doPrivileged(new java.security.PrivilegedAction<Void>() {
			public Void run() {
				put("SSLContext.TLS", "org.apache.harmony.xnet.provider.jsse.SSLContextImpl");
				// The alias makes requests for TLSv1 resolve to the TLS entry.
				put("Alg.Alias.SSLContext.TLSv1", "TLS");
				put("KeyManagerFactory.X509", "org.apache.harmony.xnet.provider.jsse.KeyManagerFactoryImpl");
				put("TrustManagerFactory.X509", "org.apache.harmony.xnet.provider.jsse.TrustManagerFactoryImpl");
				return null;
			}
		});
	}
}
