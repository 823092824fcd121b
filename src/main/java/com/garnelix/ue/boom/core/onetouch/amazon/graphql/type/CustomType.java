/*
 * Maps the GraphQL ID scalar to java.lang.String, so Apollo handles ID values as strings.
 */
package com.garnelix.ue.boom.core.onetouch.amazon.graphql.type;

import com.apollographql.apollo.api.ScalarType;

public enum CustomType implements ScalarType {
   ID{
       @Override
       public String typeName() {
           return "ID";
       }

       @Override
       public Class javaType() {
           return String.class;
       }
   }
}
