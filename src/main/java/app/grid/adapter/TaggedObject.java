/*
 * Pairs an integer kind with a payload and an optional extra object.
 */
package app.grid.adapter;

/**
 * Tagged value with integer discriminator
 */
public class TaggedObject {
    public int kind;
    public Object payload;
    public Object extra;  // 附加对象

    /**
     * The two-argument form leaves extra null.
     */
    public TaggedObject(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    public TaggedObject(int kind, Object payload, Object extra) {
        this.kind = kind;
        this.extra = extra;
        this.payload = payload;
    }

}
