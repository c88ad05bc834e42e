package lorvevel.state;

import base.WindowUtils;

/**
 * Node in the state tree. Parent links lead toward the root, whose parent is null, and
 * LorvevelStateMachine follows them to size and fill its stacks.
 */
public final class StateNode {

    public WindowUtils state;

    public StateNode parent;
    public boolean active;

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("state=");
        // state must be set before this is called; a null parent prints as "null".
        builder.append(this.state.getName());
        builder.append(",active=");
        builder.append(this.active);
        builder.append(",parent=");
        StateNode stateNode = this.parent;
        builder.append(stateNode == null ? "null" : stateNode.state.getName());
        return builder.toString();
    }
}
