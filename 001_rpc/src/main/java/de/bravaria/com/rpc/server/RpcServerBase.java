package de.bravaria.com.rpc.server;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.common.RpcTransportToken;
import de.bravaria.com.rpc.common.authentication.RpcAuthToken;
import de.bravaria.com.rpc.common.authentication.RpcAuthTokenConverter;

import java.util.concurrent.CountDownLatch;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Hilfsklasse zur Typparameterisierung bei konkreten {@link RpcServer}
 * Implementierungen.
 * <p>
 * Bietet eine einfache Implementierung des {@link #startup()},
 * {@link #shutdown()} und {@link #isRunning()}, um konkrete RpcServer die
 * Startup/Shutdown Logik nicht selbst implementieren zu lassen.
 * <p>
 * Die Startup bzw. Shutdown Logik kann mit Hilfe der Methoden
 * {@link #startupImpl()} bzw. {@link #shutdownImpl()} durch sub-class
 * implementiert werden.
 *
 * @see RpcServer
 */
public abstract class RpcServerBase<TransportToken extends RpcTransportToken> implements RpcServer<TransportToken> {

	/**
	 * Für Logging-Zwecke.
	 */
	private static final Log log = LogFactory.getLog(RpcServerBase.class);

	/**
	 * Registry, die alle registrierten RPC-Prozessoren enthält. Diese werden bei
	 * Client-Anfragen genutzt, um die angefragten RPC-Methoden bereitzustellen.
	 *
	 * @see RpcObjectRegistry
	 */
	protected RpcObjectRegistry processorRegistry;

	/**
	 * Instanz, welche eingehende Transport-Tokens zu Authentifizierungs-Tokens
	 * konvertiert und so eine Authentifizierung des Clients ermöglicht. Kann
	 * {@code null} sein, wenn keine Authentifizierung benötigt wird.
	 *
	 * @see RpcTransportToken
	 */
	protected RpcAuthTokenConverter<? super TransportToken, ? extends RpcAuthToken> authTokenConverter;

	/**
	 * Speichert den aktuellen Status der {@link #startup()} und {@link #shutdown()}
	 * Methoden.
	 */
	protected boolean running;

	@Override
	public RpcObjectRegistry getRegistry() {
		return processorRegistry;
	}

	@Override
	public void setRegistry(RpcObjectRegistry registry) {
		processorRegistry = registry;
	}

	@Override
	public void enableAuthentication(RpcAuthTokenConverter<? super TransportToken, ? extends RpcAuthToken> authTokenConverter){
		this.authTokenConverter = authTokenConverter;
	}

	@Override
	public boolean isAuthenticationEnabled(){
		return authTokenConverter != null;
	}

	@Override
	public void disableAuthentication(){
		authTokenConverter = null;
	}

	@Override
	public synchronized void startup() throws RpcException {
		if(!running) {
			startupImpl();
			// Set only after startupImpl() returns. If startupImpl() throws, running stays false
			// and a later startup() calls startupImpl() again.
			running = true;
		}
	}

	/**
	 * Implementiert die spezifische Startup Logik dieses
	 * {@link RpcServerBase}'s.
	 * <p>
	 * Wird von der {@link #startup()}-Methode aufgerufen.
	 */
	protected abstract void startupImpl() throws RpcException;

	@Override
	public synchronized void shutdown() throws RpcException {
		if(running) {
			log.debug("shutdown: Shutting down RPC server...");
			shutdownImpl();
			// Cleared only after shutdownImpl() succeeds, so a failed shutdown leaves the server
			// marked as running.
			running = false;
			log.debug("shutdown: RPC server shut down.");
		} else {
			log.info("shutdown: RPC server is currently not running.");
		}
	}

	/**
	 * Implementiert die spezifische Shutdown Logik dieses
	 * {@link RpcServerBase}'s.
	 * <p>
	 * Wird von der {@link #shutdown()}-Methode aufgerufen.
	 */
	protected abstract void shutdownImpl() throws RpcException;

	/**
	 * Synchronized so other threads see the latest value of running.
	 */
	@Override
	public synchronized boolean isRunning() {
		return running;
	}

	@Override
	public void runAndWait() throws RpcException, InterruptedException {
		startup();

		// Released only by the shutdown hook, that is, when the JVM begins shutting down. The hook
		// and the waiting thread both call shutdown(). Whichever gets the lock first does the
		// work, and the other finds running false and only logs.
		final CountDownLatch countDownLatch = new CountDownLatch(1);
		Runtime.getRuntime().addShutdownHook(new Thread() {
			@Override
			public void run() {
				countDownLatch.countDown();
				try {
					shutdown();
				} catch (RpcException e) {
					log.warn("runAndWait: Could not shutdown() this RpcServer.", e);
				}
			}
		});

		countDownLatch.await();

		shutdown();
	}

	@Override
	public void runAndReturn() throws RpcException {
		// Returns right after startup. The server then stops only through the hook at JVM shutdown
		// or an explicit shutdown() call.
		startup();

		Runtime.getRuntime().addShutdownHook(new Thread() {
			@Override
			public void run() {
				try {
					shutdown();
				} catch (RpcException e) {
					log.warn("runAndReturn: Could not shutdown() this RpcServer.", e);
				}
			}
		});
	}

}
