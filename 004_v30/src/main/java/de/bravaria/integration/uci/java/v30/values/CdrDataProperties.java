/*
 * Property keys of a call detail record, each paired with its value class. The time keys are Long
 * rather than Date, and the account ids are Integer while id itself is Long.
 */
package de.bravaria.integration.uci.java.v30.values;

public enum CdrDataProperties
{
    id(Long.class),
    callStepId(Integer.class),
    callLegUUID(String.class),
    cdrAccountId(Integer.class),
    callerAccountId(Integer.class),
    callerCallerId(String.class),
    calledAccountId(Integer.class),
    calledCallerId(String.class),
    serviceId(Integer.class),
    /**
     * This key and the three time keys after it hold Long values, not Date objects.
     */
    startTime(Long.class),
    ringingTime(Long.class),
    linkTime(Long.class),
    callResultTime(Long.class),
    cdrCallResult(String.class),
    callResultCausedBy(Integer.class),
    lineId(Integer.class),
    lineName(String.class),
    callbackNumber(String.class),
    /**
     * answeredElsewhere is a String, not a Boolean like the flags that follow it.
     */
    answeredElsewhere(String.class),
    incoming(Boolean.class),
    answered(Boolean.class),
    voicemailAvailable(Boolean.class),
    monitorAvailable(Boolean.class),
    faxAvailable(Boolean.class),
    deleted(Boolean.class),
    privateCall(Boolean.class);

    private Class<?> type;

    CdrDataProperties(Class<?> type )
    {
        this.type = type;
    }

    public Class<?> getType()
    {
        return this.type;
    }
}
