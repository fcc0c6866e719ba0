package de.bravaria.com.rpc.common;

import java.util.concurrent.ThreadFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/** 
 * Factory for threads. Creates a group of daemon threads with the given 
 * name and by default logs all uncaught exceptions. 
 */
public class RpcThreadFactory 
implements ThreadFactory
{
	private static final Log log = LogFactory.getLog(RpcThreadFactory.class);
	
	/** Threads in one pool have the same group */
	private final ThreadGroup group;
	
	private final Thread.UncaughtExceptionHandler exceptionHandler;
	
	/**
	 * @param threadGroupName Name of the thread pool for debugging purposes
	 * @param exceptionHandler Internal clients may inject their own
	 * uncaught exception handler
	 */
	public RpcThreadFactory(String threadGroupName, 
			Thread.UncaughtExceptionHandler exceptionHandler) 
	{
		this.group = new ThreadGroup(threadGroupName);
		
		// A null handler falls back to the logging handler below.
		if(exceptionHandler != null)
			this.exceptionHandler = exceptionHandler;
		else
			this.exceptionHandler = new RpcUncaughtExceptionHandler();
	}
	
	/**
	 * @param threadGroupName Name of the thread pool for debugging purposes
	 */
	public RpcThreadFactory(String threadGroupName) 
	{
		this(threadGroupName, null);
	}
	

	public Thread newThread(Runnable runnable) 
	{
		Thread thread = new Thread(group, runnable);
		// e.g. group "rpc" and thread id 17 give the name "rpc-17".
		thread.setName(group.getName() + "-" + thread.getId());
		thread.setUncaughtExceptionHandler(exceptionHandler);
		// Daemon threads do not keep the JVM from exiting.
		thread.setDaemon(true);
		
		return thread;
	}


	/** Exception handler for all threads. */
	private static class RpcUncaughtExceptionHandler
	implements Thread.UncaughtExceptionHandler
	{
		public void uncaughtException(Thread t, Throwable e) 
		{
			log.error("uncaughtException: Uncaught Exception in thread " + t.getName(), e);
			
			// After logging, the thread is interrupted; any exception from that is ignored so the
			// handler itself never throws.
			try { t.interrupt(); } catch(Exception ex) {}
		}
	}
}
