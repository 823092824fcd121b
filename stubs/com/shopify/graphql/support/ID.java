// Stand-in for com.shopify.graphql.support.ID of the Shopify Buy SDK (not served): a GraphQL ID
// value, held and printed as its string.
package com.shopify.graphql.support;

public final class ID {
    private final String id;

    public ID(String id) { this.id = id; }

    @Override public String toString() { return id; }
    @Override public boolean equals(Object o) { return o instanceof ID && ((ID) o).id.equals(id); }
    @Override public int hashCode() { return id.hashCode(); }
}
