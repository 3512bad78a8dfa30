/*
 * Checks X.509 certificate chains by handing each check to the platform's default trust manager.
 * The constructor asks the default TrustManagerFactory for its managers and keeps the first X509
 * one. Each of the three interface methods then forwards to that manager.
 */
package com.lordalor.net;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The trust manager of Connection.xtmArray. It hands every check to the platform's default trust
 * manager, as Connection's hostname verifier does.
 */
public class MytmArray implements X509TrustManager {

	private final X509TrustManager platform;

	public MytmArray() {
		X509TrustManager found = null;
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory use the platform's default trust store.
			factory.init((KeyStore) null);
			for (TrustManager tm : factory.getTrustManagers()) {
				if (tm instanceof X509TrustManager) {
					found = (X509TrustManager) tm;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This stays null if the lookup threw or the factory returned no X509 manager.
		platform = found;
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		platform.checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		platform.checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return platform.getAcceptedIssuers();
	}
}
