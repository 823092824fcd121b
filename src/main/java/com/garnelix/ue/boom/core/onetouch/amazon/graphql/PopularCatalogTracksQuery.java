/*
 * Describes one GraphQL query for the popularCatalogTracks field, capped by an int limit, and maps
 * the reply into immutable value objects. A query is made with the constructor or Builder;
 * Variables supplies the limit both as a name-to-value map and as a writer for the variables JSON.
 * Parsing starts at Data.Mapper, which opens the popularCatalogTracks object and hands it to
 * PopularCatalogTracks.Mapper; that reads __typename and passes the same reader to
 * Fragments.Mapper, which fills the Tracks fragment. The marshaller() methods write the tree back
 * out in the same order, and the value classes cache toString and hashCode after first use.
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
import com.garnelix.ue.boom.core.onetouch.amazon.graphql.fragment.Tracks;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import okio.BufferedSource;

/**
 * Because the raw and wrapped data types are the same class, wrapData is an identity step.
 */
public final class PopularCatalogTracksQuery implements Query<PopularCatalogTracksQuery.Data, PopularCatalogTracksQuery.Data, PopularCatalogTracksQuery.Variables> {
  /**
   * Fixed identifier returned by operationId(); it is a plain constant and is not computed from
   * QUERY_DOCUMENT here.
   */
  public static final String OPERATION_ID = "67962da9061626cdfc8ec0894ec03747e935f230e3470cefe79dbfc87a4d9144";

  /**
   * The non-null $limit is sent as the server argument first. The Track fragment requests each
   * track's id, title, audio url and the id and name of each of its artists. The minifier runs
   * once, when the class loads.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query PopularCatalogTracks($limit: Int!) {\n"
        + "  popularCatalogTracks(first:$limit) {\n"
        + "    __typename\n"
        + "    ...Tracks\n"
        + "  }\n"
        + "}\n"
        + "fragment Tracks on CatalogTrackConnection {\n"
        + "  __typename\n"
        + "  nodes {\n"
        + "    __typename\n"
        + "    ...Track\n"
        + "  }\n"
        + "}\n"
        + "fragment Track on CatalogTrack {\n"
        + "  __typename\n"
        + "  id\n"
        + "  title\n"
        + "  audio {\n"
        + "    __typename\n"
        + "    url\n"
        + "  }\n"
        + "  catalogArtists {\n"
        + "    __typename\n"
        + "    nodes {\n"
        + "      __typename\n"
        + "      id\n"
        + "      name\n"
        + "    }\n"
        + "  }\n"
        + "}"
  );

  /**
   * Matches the operation name written in QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    public String name() {
      return "PopularCatalogTracks";
    }
  };

  private final PopularCatalogTracksQuery.Variables variables;

  /**
   * The limit lives only in the Variables object, which both valueMap() and the marshaller read.
   */
  public PopularCatalogTracksQuery(int limit) {
    this.variables = new PopularCatalogTracksQuery.Variables(limit);
  }

  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public PopularCatalogTracksQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<PopularCatalogTracksQuery.Data> responseFieldMapper() {
    return new PopularCatalogTracksQuery.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * The Apollo parser drives responseFieldMapper() to turn the JSON into a Data.
   */
  @Override
  public Response<PopularCatalogTracksQuery.Data> parse(BufferedSource source,
      ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  /**
   * Falls back to the default adapters, as the document uses only built-in scalars.
   */
  @Override
  public Response<PopularCatalogTracksQuery.Data> parse(BufferedSource source) throws
      IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  public String operationId() {
    return OPERATION_ID;
  }

  public PopularCatalogTracksQuery.Data wrapData(PopularCatalogTracksQuery.Data data) {
    return data;
  }

  /**
   * Request variables for this query; limit is the only one.
   */
  public static final class Variables extends Operation.Variables {
    /**
     * Keeps insertion order for valueMap(); marked transient, so it is not part of Java
     * serialization.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private final int limit;

    Variables(int limit) {
      this.limit = limit;
      // The int is boxed into the map under the name the document uses, so lookups by "limit" find
      // it.
      this.valueMap.put("limit", limit);
    }

    public int limit() {
      return this.limit;
    }

    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(this.valueMap);
    }

    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        public void marshal(InputFieldWriter writer) throws IOException {
          // Writes a limit of 25, for example, as "limit": 25 in the variables JSON.
          writer.writeInt("limit", Integer.valueOf(PopularCatalogTracksQuery.Variables.this.limit));
        }
      };
    }
  }

  /**
   * Holds the popularCatalogTracks object: its __typename and the Tracks fragment fields read from
   * the same JSON level.
   */
  public static class PopularCatalogTracks {
    /**
     * Index 0 reads __typename; index 1 is a fragment entry limited to CatalogTrackConnection.
     * Both the mapper and the marshaller index this array by position.
     */
    static final ResponseField[] $responseFields = new ResponseField[] { ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()), ResponseField.forFragment("__typename", "__typename", Arrays.asList(new String[] { "CatalogTrackConnection" })) };

    final String __typename;

    private final PopularCatalogTracksQuery.PopularCatalogTracks.Fragments fragments;

    /**
     * Caches filled on first use; volatile publishes them across threads, relying on the object's
     * final fields never changing.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public PopularCatalogTracks(String __typename, PopularCatalogTracksQuery.PopularCatalogTracks.Fragments fragments) {
      this.__typename = Utils.<String>checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.<PopularCatalogTracksQuery.PopularCatalogTracks.Fragments>checkNotNull(fragments, "fragments == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public PopularCatalogTracksQuery.PopularCatalogTracks.Fragments fragments() {
      return this.fragments;
    }

    /**
     * Writes __typename and then the fragment's own fields into the same writer, keeping them on
     * one JSON level.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        public void marshal(ResponseWriter writer) {
          writer.writeString(PopularCatalogTracks.$responseFields[0], PopularCatalogTracks.this.__typename);
          PopularCatalogTracks.this.fragments.marshaller().marshal(writer);
        }
      };
    }

    /**
     * Builds the string once and returns the stored copy afterwards.
     */
    public String toString() {
      if (this.$toString == null)
        this.$toString = "PopularCatalogTracks{__typename=" + this.__typename + ", " + "fragments=" + this.fragments + "}";
      return this.$toString;
    }

    public boolean equals(Object o) {
      if (o == this)
        return true;
      if (o instanceof PopularCatalogTracks) {
        PopularCatalogTracks that = (PopularCatalogTracks)o;
        return (this.__typename.equals(that.__typename) && this.fragments.equals(that.fragments));
      }
      return false;
    }

    /**
     * Memoized hash: h becomes 1000003, XOR the typename hash, times 1000003, XOR the fragments
     * hash; later calls return the stored value.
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
     * Turns one popularCatalogTracks JSON object into a value object, reusing one fragment mapper
     * across calls.
     */
    public static final class Mapper implements ResponseFieldMapper<PopularCatalogTracks> {
      final PopularCatalogTracksQuery.PopularCatalogTracks.Fragments.Mapper fragmentsFieldMapper = new PopularCatalogTracksQuery.PopularCatalogTracks.Fragments.Mapper();

      @Override
      public PopularCatalogTracksQuery.PopularCatalogTracks map(ResponseReader reader) {
        final String __typename = reader.readString(PopularCatalogTracks.$responseFields[0]);
        // readConditional passes the type name to the callback, which reads Tracks from the same
        // reader; a null result is rejected by the constructor.
        final PopularCatalogTracksQuery.PopularCatalogTracks.Fragments fragments = reader.<PopularCatalogTracksQuery.PopularCatalogTracks.Fragments>readConditional(PopularCatalogTracks.$responseFields[1], new ResponseReader.ConditionalTypeReader<PopularCatalogTracksQuery.PopularCatalogTracks.Fragments>() {
              public PopularCatalogTracksQuery.PopularCatalogTracks.Fragments read(String conditionalType, ResponseReader reader) {
                return PopularCatalogTracksQuery.PopularCatalogTracks.Mapper.this.fragmentsFieldMapper.map(reader, conditionalType);
              }
            });
        return new PopularCatalogTracks(__typename, fragments);
      }
    }

    /**
     * Wraps the Tracks fragment spread into popularCatalogTracks; the constructor rejects a null
     * value.
     */
    public static class Fragments {
      final Tracks tracks;

      private transient volatile String $toString;

      private transient volatile int $hashCode;

      private transient volatile boolean $hashCodeMemoized;

      public Fragments(Tracks tracks) {
        this.tracks = Utils.<Tracks>checkNotNull(tracks, "tracks == null");
      }

      public Tracks tracks() {
        return this.tracks;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          public void marshal(ResponseWriter writer) {
            if (PopularCatalogTracksQuery.PopularCatalogTracks.Fragments.this.tracks != null) {
              PopularCatalogTracksQuery.PopularCatalogTracks.Fragments.this.tracks.marshaller().marshal(writer);
            }
          }
        };
      }

      /**
       * Cached after first use, like the enclosing class's toString.
       */
      public String toString() {
        if (this.$toString == null)
          this.$toString = "Fragments{tracks=" + this.tracks + "}";
        return this.$toString;
      }

      public boolean equals(Object o) {
        if (o == this)
          return true;
        if (o instanceof Fragments) {
          Fragments that = (Fragments)o;
          return this.tracks.equals(that.tracks);
        }
        return false;
      }

      /**
       * For a single field the result is 1000003 XOR the Tracks hash, worked out once and then
       * stored.
       */
      public int hashCode() {
        if (!this.$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= this.tracks.hashCode();
          this.$hashCode = h;
          this.$hashCodeMemoized = true;
        }
        return this.$hashCode;
      }

      public static final class Mapper implements FragmentResponseFieldMapper<Fragments> {
        final Tracks.Mapper tracksFieldMapper = new Tracks.Mapper();

        @Override
        public PopularCatalogTracksQuery.PopularCatalogTracks.Fragments map(ResponseReader reader, String conditionalType) {
          // The conditional type name is ignored; Tracks is always read, and a null result fails
          // before the Fragments object is built.
          Tracks tracks = this.tracksFieldMapper.map(reader);
          return new PopularCatalogTracksQuery.PopularCatalogTracks.Fragments(Utils.<Tracks>checkNotNull(tracks, "tracks == null"));
        }
      }
    }
  }

  public static class Data implements Operation.Data {
    /**
     * Single root field popularCatalogTracks, whose first argument is bound to the variable limit,
     * the same link as first:$limit in the document.
     */
    static final ResponseField[] $responseFields = new ResponseField[] { ResponseField.forObject("popularCatalogTracks", "popularCatalogTracks", new UnmodifiableMapBuilder<String, Object>(1).put("first", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "limit").build()).build(), false, Collections.<ResponseField.Condition>emptyList()) };

    final PopularCatalogTracksQuery.PopularCatalogTracks popularCatalogTracks;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(PopularCatalogTracksQuery.PopularCatalogTracks popularCatalogTracks) {
      this.popularCatalogTracks = Utils.<PopularCatalogTracksQuery.PopularCatalogTracks>checkNotNull(popularCatalogTracks, "popularCatalogTracks == null");
    }

    public PopularCatalogTracksQuery.PopularCatalogTracks popularCatalogTracks() {
      return this.popularCatalogTracks;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        public void marshal(ResponseWriter writer) {
          // Writes the root field as a nested object whose contents come from the
          // PopularCatalogTracks marshaller.
          writer.writeObject(PopularCatalogTracksQuery.Data.$responseFields[0], PopularCatalogTracksQuery.Data.this.popularCatalogTracks.marshaller());
        }
      };
    }

    public String toString() {
      if (this.$toString == null)
        this.$toString = "Data{popularCatalogTracks=" + this.popularCatalogTracks + "}";
      return this.$toString;
    }

    public boolean equals(Object o) {
      if (o == this)
        return true;
      if (o instanceof Data) {
        Data that = (Data)o;
        return this.popularCatalogTracks.equals(that.popularCatalogTracks);
      }
      return false;
    }

    public int hashCode() {
      if (!this.$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.popularCatalogTracks.hashCode();
        this.$hashCode = h;
        this.$hashCodeMemoized = true;
      }
      return this.$hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      final PopularCatalogTracksQuery.PopularCatalogTracks.Mapper popularCatalogTracksFieldMapper = new PopularCatalogTracksQuery.PopularCatalogTracks.Mapper();

      @Override
      public PopularCatalogTracksQuery.Data map(ResponseReader reader) {
        // Opens the nested popularCatalogTracks object and maps it with a reader scoped to that
        // object; the Data constructor rejects a null result.
        final PopularCatalogTracksQuery.PopularCatalogTracks popularCatalogTracks = reader.<PopularCatalogTracksQuery.PopularCatalogTracks>readObject(PopularCatalogTracksQuery.Data.$responseFields[0], new ResponseReader.ObjectReader<PopularCatalogTracksQuery.PopularCatalogTracks>() {
              public PopularCatalogTracksQuery.PopularCatalogTracks read(ResponseReader reader) {
                return PopularCatalogTracksQuery.Data.Mapper.this.popularCatalogTracksFieldMapper.map(reader);
              }
            });
        return new PopularCatalogTracksQuery.Data(popularCatalogTracks);
      }
    }
  }

  /**
   * Collects the limit before building; without a call to limit(), the built query asks for first:
   * 0.
   */
  public static final class Builder {
    private int limit;

    Builder() {
    }

    public Builder limit(int limit) {
      this.limit = limit;
      return this;
    }

    public PopularCatalogTracksQuery build() {
      // Each build() creates a separate query and Variables, so later changes to the builder leave
      // queries that were already built untouched.
      return new PopularCatalogTracksQuery(this.limit);
    }
  }
}
