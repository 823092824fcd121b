/*
 * Describes one GraphQL query for the popularCatalogAlbums field, capped by an int limit, and
 * turns the JSON reply into immutable value objects. A caller builds the query with the
 * constructor or Builder, and the Apollo runtime sends QUERY_DOCUMENT together with the map from
 * Variables. On reply, responseFieldMapper() supplies a Data.Mapper, which reads the
 * popularCatalogAlbums object through PopularCatalogAlbums.Mapper; that reads __typename and then
 * hands the same reader to Fragments.Mapper for the Albums fragment. The marshaller() methods walk
 * the same chain the other way to write a Data back out. PopularCatalogAlbums, Fragments and Data
 * each cache their toString and hashCode after the first call.
 */
package com.garnelix.ue.boom.core.onetouch.amazon.graphql;

import com.apollographql.apollo.api.FragmentResponseFieldMapper;
import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser;
import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;
import com.apollographql.apollo.api.internal.Utils;
import com.apollographql.apollo.internal.QueryDocumentMinifier;
import com.apollographql.apollo.response.ScalarTypeAdapters;
import com.garnelix.ue.boom.core.onetouch.amazon.graphql.fragment.Albums;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import okio.BufferedSource;

/**
 * Data appears as both the raw and the wrapped type parameter, so wrapData can return its argument
 * unchanged.
 */
public final class PopularCatalogAlbumsQuery implements Query<PopularCatalogAlbumsQuery.Data, PopularCatalogAlbumsQuery.Data, PopularCatalogAlbumsQuery.Variables> {
  /**
   * Opaque identifier returned by operationId(); nothing in this class derives it from the
   * document, so the two are kept in step only by hand.
   */
  public static final String OPERATION_ID = "fba5ade4eb11404f27aafdae0fb7dbeae0152646691706395c848f5adf11a296";

  /**
   * The non-null $limit variable is passed as the server argument first, and the two fragments
   * pull each album's id, title, imageUrl and the ids of its tracks. The minifier collapses the
   * whitespace once, when the class loads.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query PopularCatalogAlbums($limit: Int!) {\n"
        + "  popularCatalogAlbums(first:$limit) {\n"
        + "    __typename\n"
        + "    ...Albums\n"
        + "  }\n"
        + "}\n"
        + "fragment Albums on CatalogAlbumConnection {\n"
        + "  __typename\n"
        + "  nodes {\n"
        + "    __typename\n"
        + "    ...Album\n"
        + "  }\n"
        + "}\n"
        + "fragment Album on CatalogAlbum {\n"
        + "  __typename\n"
        + "  id\n"
        + "  title\n"
        + "  imageUrl\n"
        + "  catalogTracks {\n"
        + "    __typename\n"
        + "    nodes {\n"
        + "      __typename\n"
        + "      id\n"
        + "    }\n"
        + "  }\n"
        + "}"
  );

  /**
   * The returned name matches the operation name declared in QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    public String name() {
      return "PopularCatalogAlbums";
    }
  };

  private final PopularCatalogAlbumsQuery.Variables variables;

  /**
   * The limit is stored only inside Variables, so variables() is the one place the request reads
   * it from.
   */
  public PopularCatalogAlbumsQuery(int limit) {
    this.variables = new PopularCatalogAlbumsQuery.Variables(limit);
  }

  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  public PopularCatalogAlbumsQuery.Variables variables() {
    return variables;
  }

  public ResponseFieldMapper<PopularCatalogAlbumsQuery.Data> responseFieldMapper() {
    return new PopularCatalogAlbumsQuery.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Delegates JSON reading to the Apollo parser, which calls back into responseFieldMapper() to
   * build the Data tree.
   */
  public Response<PopularCatalogAlbumsQuery.Data> parse(BufferedSource source,
      ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  /**
   * Uses the default adapters, since the document asks for no custom scalar types.
   */
  public Response<PopularCatalogAlbumsQuery.Data> parse(BufferedSource source) throws
      IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  public String operationId() {
    return OPERATION_ID;
  }

  public PopularCatalogAlbumsQuery.Data wrapData(PopularCatalogAlbumsQuery.Data data) {
    return data;
  }

  /**
   * Holds the request variables in two forms: valueMap for lookups by name, and marshaller() for
   * writing the variables JSON.
   */
  public static final class Variables extends Operation.Variables {
    /**
     * Insertion-ordered map so valueMap() lists variables in declaration order; it is transient,
     * so it is not part of Java serialization.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private final int limit;

    Variables(int limit) {
      this.limit = limit;
      this.valueMap.put("limit", limit);
    }

    public int limit() {
      return this.limit;
    }

    public Map<String, Object> valueMap() {
      // Callers get a read-only view, so the stored limit cannot be changed through it.
      return Collections.unmodifiableMap(this.valueMap);
    }

    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        public void marshal(InputFieldWriter writer) throws IOException {
          // Writes limit as a JSON int under the same name the document declares, so a limit of 10
          // is sent as "limit": 10.
          writer.writeInt("limit", Integer.valueOf(PopularCatalogAlbumsQuery.Variables.this.limit));
        }
      };
    }
  }

  /**
   * Value object for the popularCatalogAlbums field: its GraphQL __typename plus the Albums
   * fragment read from the same JSON object.
   */
  public static class PopularCatalogAlbums {
    /**
     * Index 0 reads the __typename string; index 1 is the fragment entry, limited to the
     * CatalogAlbumConnection type. The mapper and marshaller address these by position, so the
     * order must stay fixed.
     */
    static final ResponseField[] $responseFields = new ResponseField[] { ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()), ResponseField.forFragment("__typename", "__typename", Arrays.asList(new String[] { "CatalogAlbumConnection" })) };

    final String __typename;

    private final PopularCatalogAlbumsQuery.PopularCatalogAlbums.Fragments fragments;

    /**
     * Lazily filled caches for toString and hashCode; they are volatile so another thread sees a
     * filled value, and this works only because every other field is final.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public PopularCatalogAlbums(String __typename, PopularCatalogAlbumsQuery.PopularCatalogAlbums.Fragments fragments) {
      this.__typename = Utils.<String>checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.<PopularCatalogAlbumsQuery.PopularCatalogAlbums.Fragments>checkNotNull(fragments, "fragments == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public PopularCatalogAlbumsQuery.PopularCatalogAlbums.Fragments fragments() {
      return this.fragments;
    }

    /**
     * Writes __typename first and then lets the fragment write its fields into the same writer, so
     * they end up flat in one JSON object and not nested.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        public void marshal(ResponseWriter writer) {
          writer.writeString(PopularCatalogAlbums.$responseFields[0], PopularCatalogAlbums.this.__typename);
          PopularCatalogAlbums.this.fragments.marshaller().marshal(writer);
        }
      };
    }

    public String toString() {
      if (this.$toString == null)
        this.$toString = "PopularCatalogAlbums{__typename=" + this.__typename + ", " + "fragments=" + this.fragments + "}";
      return this.$toString;
    }

    public boolean equals(Object o) {
      if (o == this)
        return true;
      if (o instanceof PopularCatalogAlbums) {
        PopularCatalogAlbums that = (PopularCatalogAlbums)o;
        return (this.__typename.equals(that.__typename) && this.fragments.equals(that.fragments));
      }
      return false;
    }

    /**
     * Computed once and then reused. Starting from h = 1, the first step gives 1000003, which is
     * XORed with the typename hash; that result is multiplied by 1000003 again and XORed with the
     * fragments hash.
     */
    public int hashCode() {
      if (!this.$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.__typename.hashCode();
        h *= 1000003;
        h ^= this.fragments.hashCode();
        this.$hashCode = h;
        this.$hashCodeMemoized = true;
      }
      return this.$hashCode;
    }

    /**
     * Rebuilds a PopularCatalogAlbums from one JSON object; a single fragment mapper instance is
     * reused for every call.
     */
    public static final class Mapper implements ResponseFieldMapper<PopularCatalogAlbums> {
      final PopularCatalogAlbumsQuery.PopularCatalogAlbums.Fragments.Mapper fragmentsFieldMapper = new PopularCatalogAlbumsQuery.PopularCatalogAlbums.Fragments.Mapper();

      public PopularCatalogAlbumsQuery.PopularCatalogAlbums map(ResponseReader reader) {
        final String __typename = reader.readString(PopularCatalogAlbums.$responseFields[0]);
        // readConditional gets the fragment entry and passes the type name to the callback, which
        // reads the Albums fields from the same reader. A null result here makes the constructor
        // reject it.
        final PopularCatalogAlbumsQuery.PopularCatalogAlbums.Fragments fragments = reader.<PopularCatalogAlbumsQuery.PopularCatalogAlbums.Fragments>readConditional(PopularCatalogAlbums.$responseFields[1], new ResponseReader.ConditionalTypeReader<PopularCatalogAlbumsQuery.PopularCatalogAlbums.Fragments>() {
              public PopularCatalogAlbumsQuery.PopularCatalogAlbums.Fragments read(String conditionalType, ResponseReader reader) {
                return PopularCatalogAlbumsQuery.PopularCatalogAlbums.Mapper.this.fragmentsFieldMapper.map(reader, conditionalType);
              }
            });
        return new PopularCatalogAlbums(__typename, fragments);
      }
    }

    /**
     * Groups the named fragments spread into popularCatalogAlbums; here that is only Albums, and
     * the constructor rejects a null value.
     */
    public static class Fragments {
      final Albums albums;

      private transient volatile String $toString;

      private transient volatile int $hashCode;

      private transient volatile boolean $hashCodeMemoized;

      public Fragments(Albums albums) {
        this.albums = Utils.<Albums>checkNotNull(albums, "albums == null");
      }

      public Albums albums() {
        return this.albums;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          public void marshal(ResponseWriter writer) {
            if (PopularCatalogAlbumsQuery.PopularCatalogAlbums.Fragments.this.albums != null) {
              PopularCatalogAlbumsQuery.PopularCatalogAlbums.Fragments.this.albums.marshaller().marshal(writer);
            }
          }
        };
      }

      public String toString() {
        if (this.$toString == null)
          this.$toString = "Fragments{albums=" + this.albums + "}";
        return this.$toString;
      }

      public boolean equals(Object o) {
        if (o == this)
          return true;
        if (o instanceof Fragments) {
          Fragments that = (Fragments)o;
          // Equality and the hash rest entirely on the Albums value.
          return this.albums.equals(that.albums);
        }
        return false;
      }

      public int hashCode() {
        if (!this.$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= this.albums.hashCode();
          this.$hashCode = h;
          this.$hashCodeMemoized = true;
        }
        return this.$hashCode;
      }

      public static final class Mapper implements FragmentResponseFieldMapper<Fragments> {
        final Albums.Mapper albumsFieldMapper = new Albums.Mapper();

        public PopularCatalogAlbumsQuery.PopularCatalogAlbums.Fragments map(ResponseReader reader, String conditionalType) {
          // The type name passed in is not checked here; Albums is always read, and a null result
          // is rejected before construction.
          Albums albums = this.albumsFieldMapper.map(reader);
          return new PopularCatalogAlbumsQuery.PopularCatalogAlbums.Fragments(Utils.<Albums>checkNotNull(albums, "albums == null"));
        }
      }
    }
  }

  public static class Data implements Operation.Data {
    /**
     * Describes the single root field popularCatalogAlbums. Its argument map records that the
     * server argument first takes its value from the variable named limit, mirroring first:$limit
     * in the document.
     */
    static final ResponseField[] $responseFields = new ResponseField[] { ResponseField.forObject("popularCatalogAlbums", "popularCatalogAlbums", new UnmodifiableMapBuilder<String, Object>(1).put("first", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "limit").build()).build(), false, Collections.<ResponseField.Condition>emptyList()) };

    final PopularCatalogAlbumsQuery.PopularCatalogAlbums popularCatalogAlbums;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(PopularCatalogAlbumsQuery.PopularCatalogAlbums popularCatalogAlbums) {
      this.popularCatalogAlbums = Utils.<PopularCatalogAlbumsQuery.PopularCatalogAlbums>checkNotNull(popularCatalogAlbums, "popularCatalogAlbums == null");
    }

    public PopularCatalogAlbumsQuery.PopularCatalogAlbums popularCatalogAlbums() {
      return this.popularCatalogAlbums;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        public void marshal(ResponseWriter writer) {
          // Writes the root field as a nested object, delegating its contents to the
          // PopularCatalogAlbums marshaller.
          writer.writeObject(PopularCatalogAlbumsQuery.Data.$responseFields[0], PopularCatalogAlbumsQuery.Data.this.popularCatalogAlbums.marshaller());
        }
      };
    }

    public String toString() {
      if (this.$toString == null)
        this.$toString = "Data{popularCatalogAlbums=" + this.popularCatalogAlbums + "}";
      return this.$toString;
    }

    public boolean equals(Object o) {
      if (o == this)
        return true;
      if (o instanceof Data) {
        Data that = (Data)o;
        return this.popularCatalogAlbums.equals(that.popularCatalogAlbums);
      }
      return false;
    }

    public int hashCode() {
      if (!this.$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.popularCatalogAlbums.hashCode();
        this.$hashCode = h;
        this.$hashCodeMemoized = true;
      }
      return this.$hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      final PopularCatalogAlbumsQuery.PopularCatalogAlbums.Mapper popularCatalogAlbumsFieldMapper = new PopularCatalogAlbumsQuery.PopularCatalogAlbums.Mapper();

      public PopularCatalogAlbumsQuery.Data map(ResponseReader reader) {
        // readObject opens the nested popularCatalogAlbums object and gives the callback a reader
        // scoped to it; a null result fails in the Data constructor.
        final PopularCatalogAlbumsQuery.PopularCatalogAlbums popularCatalogAlbums = reader.<PopularCatalogAlbumsQuery.PopularCatalogAlbums>readObject(PopularCatalogAlbumsQuery.Data.$responseFields[0], new ResponseReader.ObjectReader<PopularCatalogAlbumsQuery.PopularCatalogAlbums>() {
              public PopularCatalogAlbumsQuery.PopularCatalogAlbums read(ResponseReader reader) {
                return PopularCatalogAlbumsQuery.Data.Mapper.this.popularCatalogAlbumsFieldMapper.map(reader);
              }
            });
        return new PopularCatalogAlbumsQuery.Data(popularCatalogAlbums);
      }
    }
  }

  /**
   * Mutable helper for building the query one setting at a time; if limit() is never called,
   * build() uses the int default 0.
   */
  public static final class Builder {
    private int limit;

    Builder() {
    }

    public Builder limit(int limit) {
      this.limit = limit;
      return this;
    }

    public PopularCatalogAlbumsQuery build() {
      // Each build() returns a new query with its own Variables, so reusing the builder does not
      // change queries that were built earlier.
      return new PopularCatalogAlbumsQuery(this.limit);
    }
  }
}
