/*
 * Base class giving each object a Long id from HandlerID when constructed; ordering and equality
 * both use that id.
 */
package com.solnotix.wizardsquest.engine;

import com.solnotix.wizardsquest.util.HandlerID;

public abstract class IDObject implements Comparable<IDObject> {

    private Long id;

    public IDObject() {
        id = HandlerID.getId();
    }

    @Override
    public int compareTo(IDObject o) {
        // Ascending by id; the Long values are unboxed for the comparison.
        if(o.getId() < getId()) {
            return 1;
        } else if(o.getId() > getId()) {
            return -1;
        }

        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;

        // Equal only for the same runtime class and a non-null equal id; an object whose id is
        // null equals nothing, not even itself.
        if(obj != null && getClass() == obj.getClass()) {
            final IDObject o = (IDObject) obj;

            if(this.id != null) {
                if(this.id.equals(o.id)) {
                    result = true;
                }
            }
        }

        return result;
    }

    public Long getId() {
        return id;
    }

    @Override
    public int hashCode() {
        return getId().hashCode();
    }

    public void setId(Long id) {
        this.id = id;
        // Each assigned id is also reported to HandlerID.
        HandlerID.updateId(id);
    }
}
