/*
 * Node that holds a public, mutable literal string and, when visited, calls Visitor.visit with
 * itself so the visitor gets the concrete type.
 */
package unnamed;

public class LiteralNode extends Node {
  public String literal;

  public LiteralNode() {
  }

  public LiteralNode(String literal) {
    this.literal = literal;
  }

  @Override
  public void accept(Visitor visitor) {
    visitor.visit(this);
  }

  public String getLiteral() {
    return literal;
  }

  public void setLiteral(String literal) {
    this.literal = literal;
  }
}
