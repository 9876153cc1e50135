package io.rong.imlib.model;

/**
 * Stand-in for the RongCloud IM conversation: its type and target.
 */
public class Conversation {

    public enum ConversationType {
        PRIVATE, DISCUSSION, GROUP, SYSTEM, CUSTOMER_SERVICE, PUBLIC_SERVICE;

        public String getName() {
            return name().toLowerCase();
        }
    }

    public enum PublicServiceType {
        PUBLIC_SERVICE
    }

    private ConversationType conversationType;
    private String targetId;

    public static Conversation obtain(ConversationType type, String targetId) {
        Conversation conversation = new Conversation();
        conversation.conversationType = type;
        conversation.targetId = targetId;
        return conversation;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }
}
