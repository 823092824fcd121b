/*
 * Models a catalog track for an Apollo GraphQL client: id and title, a nested audio object holding
 * a URL, and a list of artists with ids and names. Track.Mapper reads the top-level fields by
 * descriptor index and delegates the two nested objects to Audio.Mapper and CatalogArtists.Mapper.
 * CatalogArtists.Mapper maps every list entry through Node.Mapper. marshaller() writes the same
 * tree back, each level writing its own fields and calling the nested marshallers. Constructors at
 * every level reject null, so a fully built Track never holds a missing field.
 */
package com.garnelix.ue.boom.core.onetouch.amazon.graphql.fragment;

import com.apollographql.apollo.api.GraphqlFragment;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.internal.Utils;
import com.garnelix.ue.boom.core.onetouch.amazon.graphql.type.CustomType;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Immutable model of the Track fragment on CatalogTrack: id, title, the audio URL and the artists.
 */
public class Track implements GraphqlFragment {
  /**
   * The GraphQL selection for this fragment. The audio and catalogArtists blocks correspond to the
   * Audio and CatalogArtists classes, and the inner nodes block corresponds to Node. A field added
   * here needs a descriptor, constructor argument, read and write at the matching level.
   */
  public static final String FRAGMENT_DEFINITION = "fragment Track on CatalogTrack {\n"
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
      + "}";

  /**
   * Names CatalogTrack as the single type the fragment's selection is declared on.
   */
  public static final List<String> POSSIBLE_TYPES = Collections.unmodifiableList(Arrays.asList("CatalogTrack"));

  /**
   * Positions matter: [1] is cast to CustomTypeField, while [3] and [4] are read and written as
   * objects by index. Reordering breaks both Mapper and marshaller. All five fields are declared
   * non-optional.
   */
  static final ResponseField[] $responseFields = new ResponseField[] {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("title", "title", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("audio", "audio", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("catalogArtists", "catalogArtists", null, false, Collections.<ResponseField.Condition>emptyList())
  };

  final String __typename;
  final String id;
  final String title;
  final Audio audio;
  final CatalogArtists catalogArtists;

  /**
   * Each value is null-checked, so a response that lacks the audio or artists object fails here
   * instead of producing a Track with a missing field.
   */
  public Track(String __typename, String id, String title, Audio audio, CatalogArtists catalogArtists) {
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    this.id = Utils.checkNotNull(id, "id == null");
    this.title = Utils.checkNotNull(title, "title == null");
    this.audio = Utils.checkNotNull(audio, "audio == null");
    this.catalogArtists = Utils.checkNotNull(catalogArtists, "catalogArtists == null");
  }

  public String __typename() {
    return this.__typename;
  }

  public String id() {
    return this.id;
  }

  public String title() {
    return this.title;
  }

  public Audio audio() {
    return this.audio;
  }

  public CatalogArtists catalogArtists() {
    return this.catalogArtists;
  }

  @Override
  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      public void marshal(ResponseWriter writer) {
        writer.writeString($responseFields[0], __typename);
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], id);
        writer.writeString($responseFields[2], title);
        // The audio object is written through its own marshaller, as __typename and url.
        writer.writeObject($responseFields[3], audio.marshaller());
        writer.writeObject($responseFields[4], catalogArtists.marshaller());
      }
    };
  }

  public String toString() {
    return "Track{__typename=" + __typename + ", id=" + id + ", title=" + title + ", audio=" + audio
        + ", catalogArtists=" + catalogArtists + "}";
  }

  /**
   * A null or non-Track argument yields false. Field equality covers the nested objects through
   * their own equals, so two tracks match only if their URLs and artist lists match too.
   */
  public boolean equals(Object o) {
    if (!(o instanceof Track))
      return false;
    Track that = (Track) o;
    return __typename.equals(that.__typename) && id.equals(that.id) && title.equals(that.title)
        && audio.equals(that.audio) && catalogArtists.equals(that.catalogArtists);
  }

  public int hashCode() {
    return Objects.hash(__typename, id, title, audio, catalogArtists);
  }

  /**
   * Each nested mapper is created once with this Mapper and reused for every track it maps.
   */
  public static final class Mapper implements ResponseFieldMapper<Track> {
    final Audio.Mapper audioFieldMapper = new Audio.Mapper();
    final CatalogArtists.Mapper catalogArtistsFieldMapper = new CatalogArtists.Mapper();

    /**
     * Reads the fields in descriptor order and builds the Track, which applies the null checks.
     */
    public Track map(ResponseReader reader) {
      final String __typename = reader.readString($responseFields[0]);
      final String id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
      final String title = reader.readString($responseFields[2]);
      // The callback receives a reader positioned on the audio object and hands it to the shared
      // Audio mapper.
      final Audio audio = reader.readObject($responseFields[3], new ResponseReader.ObjectReader<Audio>() {
        public Audio read(ResponseReader reader) {
          return audioFieldMapper.map(reader);
        }
      });
      // Mapped like audio, through the shared CatalogArtists mapper, which also reads the artist
      // list inside.
      final CatalogArtists catalogArtists = reader.readObject($responseFields[4], new ResponseReader.ObjectReader<CatalogArtists>() {
        public CatalogArtists read(ResponseReader reader) {
          return catalogArtistsFieldMapper.map(reader);
        }
      });
      return new Track(__typename, id, title, audio, catalogArtists);
    }
  }

  /**
   * The audio object of a track: its __typename and the URL string, both required.
   */
  public static class Audio {
    static final ResponseField[] $responseFields = new ResponseField[] {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("url", "url", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;
    final String url;

    public Audio(String __typename, String url) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.url = Utils.checkNotNull(url, "url == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public String url() {
      return this.url;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], url);
        }
      };
    }

    public String toString() {
      return "Audio{__typename=" + __typename + ", url=" + url + "}";
    }

    public boolean equals(Object o) {
      if (!(o instanceof Audio))
        return false;
      Audio that = (Audio) o;
      return __typename.equals(that.__typename) && url.equals(that.url);
    }

    public int hashCode() {
      return Objects.hash(__typename, url);
    }

    public static final class Mapper implements ResponseFieldMapper<Audio> {
      public Audio map(ResponseReader reader) {
        // Java evaluates arguments left to right, so __typename is read before url, in the same
        // order as the descriptors.
        return new Audio(reader.readString($responseFields[0]), reader.readString($responseFields[1]));
      }
    }
  }

  /**
   * The catalogArtists object: its __typename and the list of artist nodes.
   */
  public static class CatalogArtists {
    static final ResponseField[] $responseFields = new ResponseField[] {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forList("nodes", "nodes", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;
    final List<Node> nodes;

    /**
     * The list is kept as the given reference. An empty list means a track with no artists; null
     * is rejected.
     */
    public CatalogArtists(String __typename, List<Node> nodes) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.nodes = Utils.checkNotNull(nodes, "nodes == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public List<Node> nodes() {
      return this.nodes;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // Each artist node is written as an object through its own marshaller, in list order.
          writer.writeList($responseFields[1], nodes, new ResponseWriter.ListWriter<Node>() {
            public void write(List<Node> items, ResponseWriter.ListItemWriter listItemWriter) {
              for (Node item : items) {
                listItemWriter.writeObject(item.marshaller());
              }
            }
          });
        }
      };
    }

    public String toString() {
      return "CatalogArtists{__typename=" + __typename + ", nodes=" + nodes + "}";
    }

    public boolean equals(Object o) {
      if (!(o instanceof CatalogArtists))
        return false;
      CatalogArtists that = (CatalogArtists) o;
      return __typename.equals(that.__typename) && nodes.equals(that.nodes);
    }

    public int hashCode() {
      return Objects.hash(__typename, nodes);
    }

    public static final class Mapper implements ResponseFieldMapper<CatalogArtists> {
      final Node.Mapper nodeFieldMapper = new Node.Mapper();

      public CatalogArtists map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Each list item is read as an object and mapped by the one shared Node.Mapper, so artists
        // keep the response order.
        final List<Node> nodes = reader.readList($responseFields[1], new ResponseReader.ListReader<Node>() {
          public Node read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<Node>() {
              public Node read(ResponseReader reader) {
                return nodeFieldMapper.map(reader);
              }
            });
          }
        });
        return new CatalogArtists(__typename, nodes);
      }
    }
  }

  /**
   * An artist entry of a track, with __typename, an ID custom-type id and a name.
   */
  public static class Node {
    /**
     * Index 1 is cast to CustomTypeField in both marshal and map, so it must stay the id
     * descriptor.
     */
    static final ResponseField[] $responseFields = new ResponseField[] {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("name", "name", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;
    final String id;
    final String name;

    /**
     * None of the three values may be null, so an artist without a name fails construction.
     */
    public Node(String __typename, String id, String name) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = Utils.checkNotNull(id, "id == null");
      this.name = Utils.checkNotNull(name, "name == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public String id() {
      return this.id;
    }

    public String name() {
      return this.name;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // The id goes through writeCustom because it is declared as the ID custom type.
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], id);
          writer.writeString($responseFields[2], name);
        }
      };
    }

    public String toString() {
      return "Node{__typename=" + __typename + ", id=" + id + ", name=" + name + "}";
    }

    public boolean equals(Object o) {
      if (!(o instanceof Node))
        return false;
      Node that = (Node) o;
      return __typename.equals(that.__typename) && id.equals(that.id) && name.equals(that.name);
    }

    public int hashCode() {
      return Objects.hash(__typename, id, name);
    }

    public static final class Mapper implements ResponseFieldMapper<Node> {
      /**
       * Reads __typename, id and name in descriptor order, then lets the constructor reject any
       * null.
       */
      public Node map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final String name = reader.readString($responseFields[2]);
        return new Node(__typename, id, name);
      }
    }
  }
}
