/*
 * Describes one GraphQL read: the query text, its two variables, and model classes that mirror the
 * response as Data, then CatalogAlbum, then CatalogTracks, and then the Tracks fragment. Each
 * model class has a static $responseFields table that both its Mapper, when reading a response,
 * and its marshaller, when writing the object back out, index by position. Parsing starts at
 * Data.Mapper and descends through the nested mappers, each handed the same reader. Every required
 * field is checked for null on construction, so a response missing one fails while it is being
 * mapped.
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
import com.garnelix.ue.boom.core.onetouch.amazon.graphql.type.CustomType;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import okio.BufferedSource;

/**
 * Apollo GraphQL query asking for up to `limit` catalog tracks of the album with the given id; the
 * tracks come as the Tracks fragment.
 */
public final class CatalogAlbumQuery implements Query<CatalogAlbumQuery.Data, CatalogAlbumQuery.Data, CatalogAlbumQuery.Variables> {
  public static final String OPERATION_ID = "144786c5cf204aad524b5efd5826fb5368b6886ad76d5d55931b65dd6bf2a1d1";

  /**
   * The Tracks and Track fragment definitions are sent with the query because its selections
   * spread them. $id is a required ID feeding catalogAlbum(id), and $limit is a required Int
   * feeding catalogTracks(first).
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query CatalogAlbum($id: ID!, $limit: Int!) {\n"
        + "  catalogAlbum(id:$id) {\n"
        + "    __typename\n"
        + "    catalogTracks(first:$limit) {\n"
        + "      __typename\n"
        + "      ...Tracks\n"
        + "    }\n"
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
      return "CatalogAlbum";
    }
  };

  private final CatalogAlbumQuery.Variables variables;

  /**
   * id must not be null; limit is a primitive, and no range is checked here, so the server alone
   * judges a zero or negative value.
   */
  public CatalogAlbumQuery(String id, int limit) {
    Utils.checkNotNull(id, "id == null");
    this.variables = new CatalogAlbumQuery.Variables(id, limit);
  }

  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  public CatalogAlbumQuery.Variables variables() {
    return variables;
  }

  /**
   * Returns a new root mapper on each call, and reading the whole response starts here.
   */
  public ResponseFieldMapper<CatalogAlbumQuery.Data> responseFieldMapper() {
    return new CatalogAlbumQuery.Data.Mapper();
  }

  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Reads a JSON response, maps its data through responseFieldMapper, and converts custom scalars
   * such as ID with the given adapters.
   */
  public Response<CatalogAlbumQuery.Data> parse(BufferedSource source, ScalarTypeAdapters scalarTypeAdapters)
      throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  public Response<CatalogAlbumQuery.Data> parse(BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  public String operationId() {
    return OPERATION_ID;
  }

  /**
   * The data type and the wrapped result type are the same, so nothing is converted.
   */
  public CatalogAlbumQuery.Data wrapData(CatalogAlbumQuery.Data data) {
    return data;
  }

  /**
   * Keeps each variable twice: as a field for typed access, and in a map that valueMap exposes.
   */
  public static final class Variables extends Operation.Variables {
    /**
     * transient keeps the map out of Java serialization.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private final String id;

    private final int limit;

    Variables(String id, int limit) {
      this.id = id;
      this.limit = limit;
      // LinkedHashMap keeps id before limit, in the order they are put.
      this.valueMap.put("id", id);
      this.valueMap.put("limit", limit);
    }

    public String id() {
      return this.id;
    }

    public int limit() {
      return this.limit;
    }

    public Map<String, Object> valueMap() {
      // Callers get a read-only view; the backing map is filled only in the constructor.
      return Collections.unmodifiableMap(this.valueMap);
    }

    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        public void marshal(InputFieldWriter writer) throws IOException {
          // id is written as the custom ID scalar, so any adapter registered for CustomType.ID
          // applies; limit is boxed for writeInt.
          writer.writeCustom("id", CustomType.ID, id);
          writer.writeInt("limit", Integer.valueOf(limit));
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * One required object field, catalogAlbum, whose argument id is bound to the $id variable
     * rather than to a literal.
     */
    static final ResponseField[] $responseFields = new ResponseField[] { ResponseField.forObject("catalogAlbum", "catalogAlbum", new UnmodifiableMapBuilder<String, Object>(1).put("id", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "id").build()).build(), false, Collections.<ResponseField.Condition>emptyList()) };

    final CatalogAlbumQuery.CatalogAlbum catalogAlbum;

    public Data(CatalogAlbumQuery.CatalogAlbum catalogAlbum) {
      // A null catalogAlbum from the server fails here, because the field is not optional.
      this.catalogAlbum = Utils.checkNotNull(catalogAlbum, "catalogAlbum == null");
    }

    public CatalogAlbumQuery.CatalogAlbum catalogAlbum() {
      return this.catalogAlbum;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        public void marshal(ResponseWriter writer) {
          // Writes the album under the same response field that Mapper reads, so writing mirrors
          // parsing.
          writer.writeObject($responseFields[0], catalogAlbum.marshaller());
        }
      };
    }

    public String toString() {
      return "Data{catalogAlbum=" + catalogAlbum + "}";
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      final CatalogAlbumQuery.CatalogAlbum.Mapper catalogAlbumFieldMapper = new CatalogAlbumQuery.CatalogAlbum.Mapper();

      /**
       * Hands the nested reader to the CatalogAlbum mapper; each level below does the same for its
       * own child.
       */
      public CatalogAlbumQuery.Data map(ResponseReader reader) {
        final CatalogAlbumQuery.CatalogAlbum catalogAlbum = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<CatalogAlbumQuery.CatalogAlbum>() {
          public CatalogAlbumQuery.CatalogAlbum read(ResponseReader reader) {
            return catalogAlbumFieldMapper.map(reader);
          }
        });
        return new CatalogAlbumQuery.Data(catalogAlbum);
      }
    }
  }

  public static class CatalogAlbum {
    /**
     * Two required fields in this order: __typename, then catalogTracks with the argument first
     * bound to $limit. Readers and writers rely on index 0 and index 1 meaning these fields.
     */
    static final ResponseField[] $responseFields = new ResponseField[] { ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()), ResponseField.forObject("catalogTracks", "catalogTracks", new UnmodifiableMapBuilder<String, Object>(1).put("first", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "limit").build()).build(), false, Collections.<ResponseField.Condition>emptyList()) };

    final String __typename;

    final CatalogAlbumQuery.CatalogTracks catalogTracks;

    public CatalogAlbum(String __typename, CatalogAlbumQuery.CatalogTracks catalogTracks) {
      // Both values are required, so a response missing either stops construction here.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.catalogTracks = Utils.checkNotNull(catalogTracks, "catalogTracks == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public CatalogAlbumQuery.CatalogTracks catalogTracks() {
      return this.catalogTracks;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // The index must match the position of catalogTracks in $responseFields.
          writer.writeObject($responseFields[1], catalogTracks.marshaller());
        }
      };
    }

    public String toString() {
      return "CatalogAlbum{__typename=" + __typename + ", catalogTracks=" + catalogTracks + "}";
    }

    public static final class Mapper implements ResponseFieldMapper<CatalogAlbum> {
      final CatalogAlbumQuery.CatalogTracks.Mapper catalogTracksFieldMapper = new CatalogAlbumQuery.CatalogTracks.Mapper();

      public CatalogAlbumQuery.CatalogAlbum map(ResponseReader reader) {
        // Fields are read in the order $responseFields declares them.
        final String __typename = reader.readString($responseFields[0]);
        final CatalogAlbumQuery.CatalogTracks catalogTracks = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<CatalogAlbumQuery.CatalogTracks>() {
          public CatalogAlbumQuery.CatalogTracks read(ResponseReader reader) {
            return catalogTracksFieldMapper.map(reader);
          }
        });
        return new CatalogAlbumQuery.CatalogAlbum(__typename, catalogTracks);
      }
    }
  }

  public static class CatalogTracks {
    /**
     * The second entry is not a real field but the fragment spread, keyed on __typename and
     * limited to the type CatalogTrackConnection.
     */
    static final ResponseField[] $responseFields = new ResponseField[] { ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()), ResponseField.forFragment("__typename", "__typename", Arrays.asList(new String[] { "CatalogTrackConnection" })) };

    final String __typename;

    /**
     * Holds the spread fragment's data, reached only through fragments().
     */
    private final CatalogAlbumQuery.CatalogTracks.Fragments fragments;

    public CatalogTracks(String __typename, CatalogAlbumQuery.CatalogTracks.Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public CatalogAlbumQuery.CatalogTracks.Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // The fragment writes its own fields into this same writer, so they sit flat on this
          // object instead of under a nested key.
          fragments.marshaller().marshal(writer);
        }
      };
    }

    public String toString() {
      return "CatalogTracks{__typename=" + __typename + ", fragments=" + fragments + "}";
    }

    public static final class Mapper implements ResponseFieldMapper<CatalogTracks> {
      final CatalogAlbumQuery.CatalogTracks.Fragments.Mapper fragmentsFieldMapper = new CatalogAlbumQuery.CatalogTracks.Fragments.Mapper();

      public CatalogAlbumQuery.CatalogTracks map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // readConditional hands the object's typename to the fragment mapper as conditionalType.
        final CatalogAlbumQuery.CatalogTracks.Fragments fragments = reader.readConditional($responseFields[1], new ResponseReader.ConditionalTypeReader<CatalogAlbumQuery.CatalogTracks.Fragments>() {
          public CatalogAlbumQuery.CatalogTracks.Fragments read(String conditionalType, ResponseReader reader) {
            return fragmentsFieldMapper.map(reader, conditionalType);
          }
        });
        return new CatalogAlbumQuery.CatalogTracks(__typename, fragments);
      }
    }

    /**
     * Collects the fragments spread into catalogTracks; here there is only Tracks.
     */
    public static class Fragments {
      final Tracks tracks;

      public Fragments(Tracks tracks) {
        this.tracks = Utils.checkNotNull(tracks, "tracks == null");
      }

      public Tracks tracks() {
        return this.tracks;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          public void marshal(ResponseWriter writer) {
            tracks.marshaller().marshal(writer);
          }
        };
      }

      public String toString() {
        return "Fragments{tracks=" + tracks + "}";
      }

      /**
       * Tracks is the only fragment, so the mapper ignores conditionalType.
       */
      public static final class Mapper implements FragmentResponseFieldMapper<Fragments> {
        final Tracks.Mapper tracksFieldMapper = new Tracks.Mapper();

        public CatalogAlbumQuery.CatalogTracks.Fragments map(ResponseReader reader, String conditionalType) {
          // Tracks.Mapper reads from the same reader as CatalogTracks, because a spread fragment's
          // fields belong to the enclosing object.
          Tracks tracks = tracksFieldMapper.map(reader);
          return new CatalogAlbumQuery.CatalogTracks.Fragments(Utils.checkNotNull(tracks, "tracks == null"));
        }
      }
    }
  }
}
