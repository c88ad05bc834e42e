/*
 * Declares int getters numbered 6 to 51 and then 64 and 65, with none for 52 to 63. An implementer
 * must supply every one.
 */
package environment;

/**
 * Numbered environment metrics: getMetricN gives the value of metric N.
 */
public interface EnvironmentCallback {
    /**
     * Each getter takes no argument and returns a plain int, so this interface has no way to
     * signal a missing or failed value.
     */
    int getMetric6();
    int getMetric7();
    int getMetric8();
    int getMetric9();
    int getMetric10();
    int getMetric11();
    int getMetric12();
    int getMetric13();
    int getMetric14();
    int getMetric15();
    int getMetric16();
    int getMetric17();
    int getMetric18();
    int getMetric19();
    int getMetric20();
    int getMetric21();
    int getMetric22();
    int getMetric23();
    int getMetric24();
    int getMetric25();
    int getMetric26();
    int getMetric27();
    int getMetric28();
    int getMetric29();
    int getMetric30();
    int getMetric31();
    int getMetric32();
    int getMetric33();
    int getMetric34();
    int getMetric35();
    int getMetric36();
    int getMetric37();
    int getMetric38();
    int getMetric39();
    int getMetric40();
    int getMetric41();
    int getMetric42();
    int getMetric43();
    int getMetric44();
    int getMetric45();
    int getMetric46();
    int getMetric47();
    int getMetric48();
    int getMetric49();
    int getMetric50();
    int getMetric51();
    int getMetric64();
    int getMetric65();
}
