package callback;

/**
 * Group changes that ConversationGroupAdapter hands on.
 */
public interface ConversationActionListener {
    /**
     * GroupAdapter ignores this one; removal and rename change group names.
     */
    void onGroupDeleted(String groupName);

    void onGroupRemoved(String groupName);

    void onGroupRenamed(String oldName, String newName);
}
