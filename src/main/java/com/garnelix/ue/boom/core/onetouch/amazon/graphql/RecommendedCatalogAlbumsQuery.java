/*
 * Defines a GraphQL query for recommended catalog albums that takes one int limit, and maps the
 * server's reply into immutable value objects. Callers create it with the constructor or the
 * Builder. The client sends QUERY_DOCUMENT (or OPERATION_ID) and the limit that Variables writes
 * out. parse gives the stream to SimpleOperationResponseParser, and the mappers nest Data,
 * RecommendedCatalogAlbums, Fragments and Albums in turn. The marshallers run the same chain the
 * other way and write fields in the order the $responseFields tables define. Each response object
 * caches its toString and hashCode after the first call.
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
 * Apollo GraphQL query asking for up to `limit` recommended catalog albums; the result is the Albums
 * fragment over a CatalogAlbumConnection. The same type serves as both raw and wrapped data, so
 * wrapData returns its argument unchanged.
 */
public final class RecommendedCatalogAlbumsQuery implements Query<RecommendedCatalogAlbumsQuery.Data, RecommendedCatalogAlbumsQuery.Data, RecommendedCatalogAlbumsQuery.Variables> {
  /**
   * Sent in place of the document text when the client uses persisted queries, so it has to change
   * whenever QUERY_DOCUMENT changes.
   */
  public static final String OPERATION_ID = "e2462ca22861400b766d5f294d673310e7d9f9447c943e081468a56b1823eb68";

  /**
   * The Albums and Album fragments are defined inside this document because the server resolves
   * every fragment spread from the request text alone. Editing a field here also means editing the
   * field tables in the response classes.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query RecommendedCatalogAlbums($limit: Int!) {\n"
        + "  recommendedCatalogAlbums(first:$limit) {\n"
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
   * One shared instance, returned by name(). Its string has to equal the operation name written in
   * QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    public String name() {
      return "RecommendedCatalogAlbums";
    }
  };

  /**
   * Assigned once in the constructor and never replaced, so variables() always returns the same
   * object.
   */
  private final RecommendedCatalogAlbumsQuery.Variables variables;

  /**
   * The limit goes to the server as-is and is not checked here, so zero or a negative value
   * reaches `first` unchanged.
   */
  public RecommendedCatalogAlbumsQuery(int limit) {
    // Variables keeps the limit both as an int field and as the "limit" entry of valueMap, so the
    // two always carry the same number.
    this.variables = new RecommendedCatalogAlbumsQuery.Variables(limit);
  }

  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  public RecommendedCatalogAlbumsQuery.Variables variables() {
    return variables;
  }

  /**
   * Returns a new Data.Mapper on each call. It owns the child mappers that go down through
   * RecommendedCatalogAlbums.Mapper and Fragments.Mapper to Albums.Mapper.
   */
  public ResponseFieldMapper<RecommendedCatalogAlbumsQuery.Data> responseFieldMapper() {
    return new RecommendedCatalogAlbumsQuery.Data.Mapper();
  }

  /**
   * The Builder is the alternative to the constructor. Its limit is 0 until limit(int) is called.
   */
  public static Builder builder() {
    return new Builder();
  }

  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Passes this operation to SimpleOperationResponseParser, which reads the JSON from source and
   * builds Data through the mapper chain. scalarTypeAdapters handles any custom scalar values.
   */
  public Response<RecommendedCatalogAlbumsQuery.Data> parse(BufferedSource source,
      ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  public Response<RecommendedCatalogAlbumsQuery.Data> parse(BufferedSource source) throws
      IOException {
    // Uses the library's default adapters. Call the two-argument overload when the reply needs
    // custom scalar conversion.
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  public String operationId() {
    return OPERATION_ID;
  }

  public RecommendedCatalogAlbumsQuery.Data wrapData(RecommendedCatalogAlbumsQuery.Data data) {
    return data;
  }

  /**
   * Holds the single `$limit` argument. valueMap and marshaller both have to carry the same key,
   * "limit", which is the variable name declared in QUERY_DOCUMENT.
   */
  public static final class Variables extends Operation.Variables {
    /**
     * Marked transient, so it is not serialized with the object. Insertion order is kept, so
     * variables come out in the order they were declared.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    /**
     * A primitive, so it can never be null, in line with the non-null `Int!` declared for $limit.
     */
    private final int limit;

    Variables(int limit) {
      this.limit = limit;
      // The int is autoboxed into the map. For example, new Variables(25) gives valueMap
      // {limit=25} and limit() returns 25.
      this.valueMap.put("limit", limit);
    }

    public int limit() {
      return this.limit;
    }

    /**
     * Callers get a read-only view, so the variables cannot be changed after the query is built.
     */
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(this.valueMap);
    }

    /**
     * Writes from the same limit field that fills valueMap, under the same "limit" key, so the two
     * outputs cannot diverge.
     */
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        public void marshal(InputFieldWriter writer) throws IOException {
          // The schema declares `Int!`, so the value is always written, never null.
          writer.writeInt("limit", Integer.valueOf(RecommendedCatalogAlbumsQuery.Variables.this.limit));
        }
      };
    }
  }

  /**
   * The recommendedCatalogAlbums connection object. Every field it has is delivered through the Albums
   * fragment.
   */
  public static class RecommendedCatalogAlbums {
    /**
     * Index 0 reads __typename. Index 1 applies the fragment only when the type is
     * CatalogAlbumConnection. Mapper and marshaller both depend on this order.
     */
    static final ResponseField[] $responseFields = new ResponseField[] { ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()), ResponseField.forFragment("__typename", "__typename", Arrays.asList(new String[] { "CatalogAlbumConnection" })) };

    /**
     * The GraphQL type name from the reply. Index 0 reads it, and the constructor rejects null.
     */
    final String __typename;

    private final RecommendedCatalogAlbumsQuery.RecommendedCatalogAlbums.Fragments fragments;

    /**
     * toString and hashCode are cached because the object never changes. They are volatile so that
     * other threads see the cached value; if two threads race, both just compute the same value.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public RecommendedCatalogAlbums(String __typename, RecommendedCatalogAlbumsQuery.RecommendedCatalogAlbums.Fragments fragments) {
      // checkNotNull throws with the given message on null, so a reply missing __typename or the
      // fragment fails here instead of producing a half-built object.
      this.__typename = Utils.<String>checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.<RecommendedCatalogAlbumsQuery.RecommendedCatalogAlbums.Fragments>checkNotNull(fragments, "fragments == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public RecommendedCatalogAlbumsQuery.RecommendedCatalogAlbums.Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        public void marshal(ResponseWriter writer) {
          // __typename goes out first, at index 0, and then the fragment fields, the same order
          // the mapper reads them in.
          writer.writeString(RecommendedCatalogAlbums.$responseFields[0], RecommendedCatalogAlbums.this.__typename);
          // The fragment writes its fields into the same writer with no nesting, which matches how
          // they arrive in the response.
          RecommendedCatalogAlbums.this.fragments.marshaller().marshal(writer);
        }
      };
    }

    /**
     * The first call builds and stores the string, including the fragments' own toString. Later
     * calls reuse it.
     */
    public String toString() {
      if (this.$toString == null)
        this.$toString = "RecommendedCatalogAlbums{__typename=" + this.__typename + ", " + "fragments=" + this.fragments + "}";
      return this.$toString;
    }

    /**
     * Checks with instanceof and compares both fields by value. Two objects match only when
     * __typename and fragments are both equal.
     */
    public boolean equals(Object o) {
      if (o == this)
        return true;
      if (o instanceof RecommendedCatalogAlbums) {
        RecommendedCatalogAlbums that = (RecommendedCatalogAlbums)o;
        return (this.__typename.equals(that.__typename) && this.fragments.equals(that.fragments));
      }
      return false;
    }

    /**
     * Each field is mixed in with multiply-then-XOR by 1000003. A change to the field set must
     * stay consistent with equals.
     */
    public int hashCode() {
      // Worked example: if both field hashes are 0, h goes 1 → 1000003 → 1000003 → 1000003 ×
      // 1000003, which overflows and wraps to -721379959. It then XORs with 0 and stays
      // -721379959. The int wraparound is expected.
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

    public static final class Mapper implements ResponseFieldMapper<RecommendedCatalogAlbums> {
      /**
       * Built once per mapper and reused on every map call, so one RecommendedCatalogAlbums.Mapper
       * serves many replies.
       */
      final RecommendedCatalogAlbumsQuery.RecommendedCatalogAlbums.Fragments.Mapper fragmentsFieldMapper = new RecommendedCatalogAlbumsQuery.RecommendedCatalogAlbums.Fragments.Mapper();

      public RecommendedCatalogAlbumsQuery.RecommendedCatalogAlbums map(ResponseReader reader) {
        // Read first, because $responseFields[1] is keyed on __typename as well, and
        // readConditional checks that type to decide whether the fragment applies.
        final String __typename = reader.readString(RecommendedCatalogAlbums.$responseFields[0]);
        // readConditional calls this reader only when the type condition in $responseFields[1]
        // matches.
        final RecommendedCatalogAlbumsQuery.RecommendedCatalogAlbums.Fragments fragments = reader.<RecommendedCatalogAlbumsQuery.RecommendedCatalogAlbums.Fragments>readConditional(RecommendedCatalogAlbums.$responseFields[1], new ResponseReader.ConditionalTypeReader<RecommendedCatalogAlbumsQuery.RecommendedCatalogAlbums.Fragments>() {
              public RecommendedCatalogAlbumsQuery.RecommendedCatalogAlbums.Fragments read(String conditionalType, ResponseReader reader) {
                // Hands the matched type name to Fragments.Mapper, which ignores it.
                return RecommendedCatalogAlbumsQuery.RecommendedCatalogAlbums.Mapper.this.fragmentsFieldMapper.map(reader, conditionalType);
              }
            });
        // When readConditional returns null because the type did not match, the constructor's
        // checkNotNull on fragments throws.
        return new RecommendedCatalogAlbums(__typename, fragments);
      }
    }

    /**
     * Wraps the Albums fragment that is spread into this selection. A value is required: the
     * constructor and the mapper both reject null.
     */
    public static class Fragments {
      /**
       * The parsed Albums fragment. It is never null after a successful construction.
       */
      final Albums albums;

      private transient volatile String $toString;

      private transient volatile int $hashCode;

      private transient volatile boolean $hashCodeMemoized;

      public Fragments(Albums albums) {
        // A null Albums throws here with "albums == null".
        this.albums = Utils.<Albums>checkNotNull(albums, "albums == null");
      }

      public Albums albums() {
        return this.albums;
      }

      /**
       * Albums writes its fields straight into the writer it receives, beside the parent's
       * __typename rather than inside a nested object.
       */
      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          public void marshal(ResponseWriter writer) {
            // Because the constructor rejects null, this check always passes.
            if (RecommendedCatalogAlbumsQuery.RecommendedCatalogAlbums.Fragments.this.albums != null) {
              RecommendedCatalogAlbumsQuery.RecommendedCatalogAlbums.Fragments.this.albums.marshaller().marshal(writer);
            }
          }
        };
      }

      /**
       * Cached after the first call and built from the Albums toString.
       */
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
          // Albums is the only field, so two Fragments are equal exactly when their Albums values
          // are equal.
          return this.albums.equals(that.albums);
        }
        return false;
      }

      public int hashCode() {
        // With one field this is 1000003 XOR albums.hashCode(). For instance, an Albums hash of 0
        // leaves 1000003.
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
        /**
         * Created together with this mapper and reused for every fragment it reads.
         */
        final Albums.Mapper albumsFieldMapper = new Albums.Mapper();

        /**
         * conditionalType is ignored, since the fragment can only apply to one type.
         */
        public RecommendedCatalogAlbumsQuery.RecommendedCatalogAlbums.Fragments map(ResponseReader reader, String conditionalType) {
          // Albums.Mapper reads the connection's fields from this same reader, since the fragment
          // is spread inline and not nested.
          Albums albums = this.albumsFieldMapper.map(reader);
          return new RecommendedCatalogAlbumsQuery.RecommendedCatalogAlbums.Fragments(Utils.<Albums>checkNotNull(albums, "albums == null"));
        }
      }
    }
  }

  /**
   * Root of the response. recommendedCatalogAlbums is declared non-null, so a missing field fails in
   * the constructor and no Data object is created.
   */
  public static class Data implements Operation.Data {
    /**
     * Records that the `first` argument is bound to the `limit` variable, not to a literal. The
     * response cache depends on this to key the field, so the name has to match the variable in
     * QUERY_DOCUMENT.
     */
    static final ResponseField[] $responseFields = new ResponseField[] { ResponseField.forObject("recommendedCatalogAlbums", "recommendedCatalogAlbums", new UnmodifiableMapBuilder<String, Object>(1).put("first", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "limit").build()).build(), false, Collections.<ResponseField.Condition>emptyList()) };

    /**
     * The single root field. It is required, so the constructor below throws when the reply leaves
     * it out.
     */
    final RecommendedCatalogAlbumsQuery.RecommendedCatalogAlbums recommendedCatalogAlbums;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(RecommendedCatalogAlbumsQuery.RecommendedCatalogAlbums recommendedCatalogAlbums) {
      // If the server omitted recommendedCatalogAlbums, construction fails here with
      // "recommendedCatalogAlbums == null".
      this.recommendedCatalogAlbums = Utils.<RecommendedCatalogAlbumsQuery.RecommendedCatalogAlbums>checkNotNull(recommendedCatalogAlbums, "recommendedCatalogAlbums == null");
    }

    public RecommendedCatalogAlbumsQuery.RecommendedCatalogAlbums recommendedCatalogAlbums() {
      return this.recommendedCatalogAlbums;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        public void marshal(ResponseWriter writer) {
          // writeObject uses the field definition that carries the `first` → `limit` binding. The
          // nested marshaller then writes __typename and the fragment fields inside that object.
          writer.writeObject(RecommendedCatalogAlbumsQuery.Data.$responseFields[0], RecommendedCatalogAlbumsQuery.Data.this.recommendedCatalogAlbums.marshaller());
        }
      };
    }

    /**
     * Cached after the first call. The nested toString strings are built just once, on that call.
     */
    public String toString() {
      if (this.$toString == null)
        this.$toString = "Data{recommendedCatalogAlbums=" + this.recommendedCatalogAlbums + "}";
      return this.$toString;
    }

    public boolean equals(Object o) {
      if (o == this)
        return true;
      if (o instanceof Data) {
        Data that = (Data)o;
        return this.recommendedCatalogAlbums.equals(that.recommendedCatalogAlbums);
      }
      return false;
    }

    /**
     * Worked example: a recommendedCatalogAlbums hash of 5 gives 1000003 XOR 5 = 1000006.
     */
    public int hashCode() {
      if (!this.$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.recommendedCatalogAlbums.hashCode();
        this.$hashCode = h;
        this.$hashCodeMemoized = true;
      }
      return this.$hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Created once and kept, so each Data.Mapper reuses one RecommendedCatalogAlbums.Mapper
       * across replies.
       */
      final RecommendedCatalogAlbumsQuery.RecommendedCatalogAlbums.Mapper recommendedCatalogAlbumsFieldMapper = new RecommendedCatalogAlbumsQuery.RecommendedCatalogAlbums.Mapper();

      public RecommendedCatalogAlbumsQuery.Data map(ResponseReader reader) {
        // readObject gives the ObjectReader a reader scoped to the recommendedCatalogAlbums
        // object. A null result makes the Data constructor below throw.
        final RecommendedCatalogAlbumsQuery.RecommendedCatalogAlbums recommendedCatalogAlbums = reader.<RecommendedCatalogAlbumsQuery.RecommendedCatalogAlbums>readObject(RecommendedCatalogAlbumsQuery.Data.$responseFields[0], new ResponseReader.ObjectReader<RecommendedCatalogAlbumsQuery.RecommendedCatalogAlbums>() {
              public RecommendedCatalogAlbumsQuery.RecommendedCatalogAlbums read(ResponseReader reader) {
                return RecommendedCatalogAlbumsQuery.Data.Mapper.this.recommendedCatalogAlbumsFieldMapper.map(reader);
              }
            });
        // Built last, after every nested constructor has already run its non-null checks.
        return new RecommendedCatalogAlbumsQuery.Data(recommendedCatalogAlbums);
      }
    }
  }

  /**
   * If limit() is never called, limit defaults to 0, and that 0 is sent as the value of `first`.
   */
  public static final class Builder {
    /**
     * A primitive int, so an unset builder produces 0 and not null.
     */
    private int limit;

    Builder() {
    }

    public Builder limit(int limit) {
      // Returns this so calls can chain. A later call replaces an earlier one, so
      // builder().limit(5).limit(10) keeps 10.
      this.limit = limit;
      return this;
    }

    public RecommendedCatalogAlbumsQuery build() {
      // Each call creates a new query from the current limit. The builder can be reused:
      // builder().limit(10).build() gives a query whose variables().limit() is 10.
      return new RecommendedCatalogAlbumsQuery(this.limit);
    }
  }
}
