/*
 * Declares the voicemail list event service 'ucp.v22.events.voicemailList', repeated in both name
 * annotations; its single RpcAsynchronous callback hands over one new VoicemailListEntry at a time
 * rather than a list.
 */
package de.bravaria.integration.uci.java.v22.messages.events;

import de.bravaria.com.rpc.annotation.RpcAsynchronous;
import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v22.UciService;
import de.bravaria.integration.uci.java.v22.types.VoicemailListEntry;

@RpcInterface("ucp.v22.events.voicemailList")
@UciService("ucp.v22.events.voicemailList")
@RpcValueTranslation(version = 22)
public interface UciVoicemailListEvents {

  @RpcAsynchronous
  void newVoicemailListEntry(VoicemailListEntry voicemailListEntry);
}
