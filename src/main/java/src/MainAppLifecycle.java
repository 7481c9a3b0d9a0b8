/*
 * Declares three callbacks an app implements to construct, start and resume.
 */
package src;

public interface MainAppLifecycle
{
	void constructorMainApp();
	void startMainApp();
	void resumeMainApp();  
}
