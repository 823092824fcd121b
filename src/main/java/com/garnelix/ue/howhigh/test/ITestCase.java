/*
 * Contract for a runnable, named test with an id and a status listener.
 */
package com.garnelix.ue.howhigh.test;

public interface ITestCase {
	void setTestStatusListener(ITestStatus testStatus);
	void run();
	String getName();
	void setId(int id);
	int getId();
}
