/*
 * Lists the kinds of node a browse tree can hold.
 */
package app.browse.model;

public enum NodeKind {
    Root,
    DeferredGroup,
    Group,
    GroupAdult,
    Show,
    Suggest
}
