package cn.com.sellato.work;

/**
 * What the operating system is asked to do on a power event.
 */
public interface ShutdownInterface {

	void shutdownOS();

	void suspendOS();

	void beep(int time);
}
