/*
 * Declares forty-eight int getters, getMetric01 through getMetric48, for an implementing class to
 * supply. Only getMetric03 and getMetric20 have default bodies, so implementers must define the
 * other forty-six.
 */
package app.device3;

public interface DeviceMetrics {
	public int getMetric01();

	public int getMetric02();

	/**
	 * Returns 0 unless overridden, so a caller can't tell an unimplemented value from a real zero.
	 */
	default int getMetric03(){
		return 0;
	}

	public int getMetric04();

	public int getMetric05();

	public int getMetric06();

	public int getMetric07();

	public int getMetric08();

	public int getMetric09();

	public int getMetric10();

	public int getMetric11();

	public int getMetric12();

	public int getMetric13();

	public int getMetric14();

	public int getMetric15();

	public int getMetric16();

	public int getMetric17(); 

	public int getMetric18(); 

	public int getMetric19();

	/**
	 * Same default as getMetric03: 0 for any implementer that leaves it out.
	 */
	default int getMetric20(){
		return 0;
	}

	public int getMetric21();

	public int getMetric22();

	public int getMetric23();

	public int getMetric24();

	public int getMetric25();

	public int getMetric26();

	public int getMetric27();

	public int getMetric28();

	public int getMetric29();

	public int getMetric30();

	public int getMetric31();

	public int getMetric32();

	public int getMetric33();

	public int getMetric34();

	public int getMetric35();

	public int getMetric36();

	public int getMetric37();

	public int getMetric38();

	public int getMetric39();

	public int getMetric40();

	public int getMetric41();

	public int getMetric42();

	public int getMetric43();

	public int getMetric44();

	public int getMetric45();

	public int getMetric46();

	public int getMetric47();

	public int getMetric48();
}
