/*
 * Visitor with a visit overload for each of twenty-three element types, so an implementation
 * handles every kind in its own method. Java picks the overload from the argument's declared type
 * at compile time, not from its runtime class.
 */
package unnamed;

public interface Visitor {

    void visit(er6 element);

    void visit(oe9 element);

    void visit(hy3 element);

    void visit(x04 element);

    void visit(wx4 element);

    void visit(nx3 element);

    void visit(xb0 element);

    void visit(lr8 element);

    void visit(qb1 element);

    void visit(ex4 element);

    void visit(tt0 element);

    void visit(n84 element);

    void visit(k19 element);

    void visit(jb1 element);

    void visit(c14 element);

    void visit(td2 element);

    void visit(ih9 element);

    void visit(ze0 element);

    void visit(lb4 element);

    void visit(zt6 element);

    void visit(q32 element);

    void visit(ax4 element);

    void visit(us2 element);
}
