/*
 * Round-trips a Call the way the receiveCallState event of UciCallEvents carries it.
 * ValueTranslator turns the Call into an RPC value, HttpXmlRpcRequest writes it as an XML-RPC
 * method call, HttpXmlRpcObjectParser reads it back as a server would, and ValueTranslator
 * rebuilds a Call. One test compares every non-static field of the result by reflection; the other
 * puts an unknown state name into the RPC map and expects the translation back to fail with
 * IllegalArgumentException.
 */
package de.bravaria.integration.uci.java.v30.types;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.fail;

import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.com.rpc.common.valuetranslation.ValueTranslator;
import de.bravaria.com.rpc.xmlrpc.http.HttpXmlRpcObjectParser;
import de.bravaria.com.rpc.xmlrpc.http.HttpXmlRpcRequest;
import de.bravaria.integration.uci.java.v30.messages.events.UciCallEvents;
import de.bravaria.integration.uci.java.v30.values.CallState;
import de.bravaria.integration.uci.java.v30.values.ForwardType;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

import org.junit.Test;

/**
 * A Call event as it travels from the server to the client: value translation to RPC values,
 * XML-RPC serialization, parsing on the other side and translation back into a Call.
 */
public class CallXmlRpcTest {

    /**
     * Read from the event interface's RpcValueTranslation annotation, so both translation
     * directions use the version that interface declares.
     */
    private final int version = UciCallEvents.class.getAnnotation(RpcValueTranslation.class).version();

    private final Method receiveCallState;

    public CallXmlRpcTest() throws Exception {
        // Looked up by name and Call parameter type; getMethod throws NoSuchMethodException when
        // no such public method exists, which makes construction fail.
        receiveCallState = UciCallEvents.class.getMethod("receiveCallState", Call.class);
    }

    /** Sends the RPC value of the event's parameter as an XML-RPC method call and returns the parameter parsed from it. */
    private Object sendAndParse(Object rpcValue) throws Exception {
        // The interface's RpcInterface value and the Java method name are joined with a dot, and
        // the parser must report that same name back.
        String methodName = UciCallEvents.class.getAnnotation(RpcInterface.class).value() + "." + receiveCallState.getName();
        String xml = HttpXmlRpcRequest.createOutgoingRequest(methodName, new Object[] { rpcValue }).toXml();
        HttpXmlRpcRequest received = (HttpXmlRpcRequest) new HttpXmlRpcObjectParser()
                .parseStreamAsServer(new ByteArrayInputStream(xml.getBytes("UTF-8")));
        assertEquals(methodName, received.getMethodName());
        return received.getParameters()[0];
    }

    /** A call with every field set; XML-RPC has no null. */
    private static Call fullCall() {
        // XML-RPC dates carry whole seconds
        Date started = new Date(1500000000000L);
        Call call = new Call();
        call.setId("c0ffee-1");
        call.setState(CallState.CONFERENCE_CONSULT);
        call.setTimestamp(started);
        call.setCalledNumber("+49 721 555-0");
        call.setCalledName("Müller & Söhne <Einkauf>");
        call.setCallerNumber("0815");
        call.setCallerName("Anna");
        call.setGroupId("group-7");
        // The empty last element checks that an empty string inside a list survives; the list is
        // asserted once more on its own after the field loop.
        call.setPeerNames(Arrays.asList("SIP/anna-0001", "SIP/bob-0002", ""));
        call.setChannelNames(Arrays.asList("SIP/anna"));
        call.setSipCallIds(Arrays.asList("a@10.0.0.1", "b@10.0.0.2"));
        call.setCaller(true);
        call.setConnectedTimestamp(new Date(started.getTime() + 7000L));
        call.setRecorder(true);
        call.setRecorded(true);
        call.setRecordOwner(true);
        call.setAvatarHash("d41d8cd9");
        call.setDoorlineCamUrl("http://localhost/cam.jpg");
        call.setDoorlineDtmfCode("*9");
        call.setDoorlineImageProviderId(3);
        call.setForwardType(ForwardType.CFNR);
        call.setForwarderCallerIdName("Bob");
        call.setForwarderCallerIdNumber("0816");
        call.setConferenceRoomId("room-1");
        call.setConferenceAdmin(true);
        call.setReferenceOfConsultation("c0ffee-0");
        // Larger than Integer.MAX_VALUE (2147483647), so the round trip only passes if the long
        // duration is carried without being cut to 32 bits.
        call.setDuration(12345678901L);
        call.setInternalCall(true);
        call.setConsultationCall(true);
        call.setJabberId("anna@localhost");
        return call;
    }

    @Test
    public void everyFieldOfACallComesBack() throws Exception {
        Call call = fullCall();
        // The generic parameter type of receiveCallState tells both translators which Java type to
        // build and read.
        Type parameterType = receiveCallState.getGenericParameterTypes()[0];
        Object rpcValue = new ValueTranslator(version).javaValueToRpcValue(call, parameterType);
        Call back = (Call) new ValueTranslator(version).rpcValueToJavaValue(sendAndParse(rpcValue), parameterType);

        assertNotSame(call, back);
        // getDeclaredFields returns only fields declared in Call itself, not inherited ones;
        // static fields are skipped because they are not part of the value.
        for (Field field : Call.class.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                // The field name is the assertion message, so a failure names the field that did
                // not come back equal.
                assertEquals(field.getName(), field.get(call), field.get(back));
            }
        }
        assertEquals(Arrays.asList("SIP/anna-0001", "SIP/bob-0002", ""), back.getPeerNames());
    }

    @Test
    public void aCallStateTheClientDoesNotKnowIsRefused() throws Exception {
        Map<String, Object> rpcValue = new ValueTranslator(version).javaValueToRpcValue(fullCall(), Call.class);
        // Replaces the translated state with a name that is no CallState constant; the XML-RPC
        // step still carries it as a plain string, so the failure can only come from the
        // translation back.
        rpcValue.put("state", "TELEPORTED");

        Object parsed = sendAndParse(rpcValue);
        try {
            new ValueTranslator(version).rpcValueToJavaValue(parsed, Call.class);
            fail("unknown call state accepted");
        } catch (IllegalArgumentException expected) {
            // Enum.valueOf refuses the name
        }
    }
}
