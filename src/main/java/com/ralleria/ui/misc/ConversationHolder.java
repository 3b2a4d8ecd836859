/*
 * Single-method contract: onSaveAndExit returns a conversation object chosen by the implementer.
 */
package com.ralleria.ui.misc;

import com.weldera.rush.core.XRushConversation;

public interface ConversationHolder {
    XRushConversation onSaveAndExit();
}
