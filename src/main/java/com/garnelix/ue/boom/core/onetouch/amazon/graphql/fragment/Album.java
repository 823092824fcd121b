/*
 * Models a catalog album for an Apollo GraphQL client and converts it to and from responses.
 * Album.Mapper reads the top-level fields in $responseFields order and passes the catalogTracks
 * object to CatalogTracks.Mapper. That mapper reads the nodes list item by item through
 * Node.Mapper, and each level then builds its own immutable object. marshaller() walks the same
 * tree the other way: each level writes its own fields and hands nested objects to their
 * marshallers. Each of the three levels keeps a $responseFields array whose index positions its
 * read and write code depend on.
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
 * Immutable model of the Album fragment on CatalogAlbum: id, title, cover URL and the ids of its
 * catalog tracks.
 */
public class Album implements GraphqlFragment {
  /**
   * The GraphQL selection for this fragment. Its fields and nesting match the $responseFields
   * arrays of Album, CatalogTracks and Node one for one, so a field added here needs a matching
   * descriptor, constructor argument, read and write at its level.
   */
  public static final String FRAGMENT_DEFINITION = "fragment Album on CatalogAlbum {\n"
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
      + "}";

  /**
   * Names CatalogAlbum as the single type the fragment's selection is declared on.
   */
  public static final List<String> POSSIBLE_TYPES = Collections.unmodifiableList(Arrays.asList("CatalogAlbum"));

  /**
   * Descriptors are addressed by position, [0] to [4], in both marshaller and Mapper, and index 1
   * is cast to CustomTypeField. Reordering the entries would read the wrong field or throw
   * ClassCastException. Every entry passes false for optional and has no conditions.
   */
  static final ResponseField[] $responseFields = new ResponseField[] {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("title", "title", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("imageUrl", "imageUrl", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("catalogTracks", "catalogTracks", null, false, Collections.<ResponseField.Condition>emptyList())
  };

  final String __typename;
  final String id;
  final String title;
  final String imageUrl;
  final CatalogTracks catalogTracks;

  /**
   * Each of the five values goes through Utils.checkNotNull. A response that lacks any field
   * therefore fails here, after Mapper has read it, instead of producing a partly filled Album.
   */
  public Album(String __typename, String id, String title, String imageUrl, CatalogTracks catalogTracks) {
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    this.id = Utils.checkNotNull(id, "id == null");
    this.title = Utils.checkNotNull(title, "title == null");
    this.imageUrl = Utils.checkNotNull(imageUrl, "imageUrl == null");
    this.catalogTracks = Utils.checkNotNull(catalogTracks, "catalogTracks == null");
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

  public String imageUrl() {
    return this.imageUrl;
  }

  public CatalogTracks catalogTracks() {
    return this.catalogTracks;
  }

  @Override
  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      public void marshal(ResponseWriter writer) {
        writer.writeString($responseFields[0], __typename);
        // The id is declared as the ID custom type, so it is written with writeCustom and the cast
        // descriptor rather than with writeString.
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], id);
        writer.writeString($responseFields[2], title);
        writer.writeString($responseFields[3], imageUrl);
        // The nested object is written by its own marshaller, which in turn writes each track
        // node.
        writer.writeObject($responseFields[4], catalogTracks.marshaller());
      }
    };
  }

  public String toString() {
    return "Album{__typename=" + __typename + ", id=" + id + ", title=" + title + ", imageUrl=" + imageUrl
        + ", catalogTracks=" + catalogTracks + "}";
  }

  /**
   * instanceof also yields false for a null argument. The field comparisons need no null checks
   * because the constructor admits no nulls.
   */
  public boolean equals(Object o) {
    if (!(o instanceof Album))
      return false;
    Album that = (Album) o;
    return __typename.equals(that.__typename) && id.equals(that.id) && title.equals(that.title)
        && imageUrl.equals(that.imageUrl) && catalogTracks.equals(that.catalogTracks);
  }

  /**
   * Hashes the same five fields that equals compares, so equal albums get equal hash codes.
   */
  public int hashCode() {
    return Objects.hash(__typename, id, title, imageUrl, catalogTracks);
  }

  public static final class Mapper implements ResponseFieldMapper<Album> {
    /**
     * One CatalogTracks mapper, created with this Mapper and reused for every album it maps.
     */
    final CatalogTracks.Mapper catalogTracksFieldMapper = new CatalogTracks.Mapper();

    /**
     * Reads the five fields in descriptor order and builds the Album. A null returned for any
     * field surfaces as the constructor's null check.
     */
    public Album map(ResponseReader reader) {
      final String __typename = reader.readString($responseFields[0]);
      final String id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
      final String title = reader.readString($responseFields[2]);
      final String imageUrl = reader.readString($responseFields[3]);
      // The callback gets a reader positioned on the catalogTracks object and delegates to the
      // shared nested mapper.
      final CatalogTracks catalogTracks = reader.readObject($responseFields[4], new ResponseReader.ObjectReader<CatalogTracks>() {
        public CatalogTracks read(ResponseReader reader) {
          return catalogTracksFieldMapper.map(reader);
        }
      });
      return new Album(__typename, id, title, imageUrl, catalogTracks);
    }
  }

  /**
   * The catalogTracks object: its __typename and the list of track nodes, each holding only a
   * track id.
   */
  public static class CatalogTracks {
    static final ResponseField[] $responseFields = new ResponseField[] {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forList("nodes", "nodes", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;
    final List<Node> nodes;

    /**
     * The list reference is stored as given, without copying. An empty list is accepted; null is
     * not.
     */
    public CatalogTracks(String __typename, List<Node> nodes) {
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
          // The ListWriter emits each node as an object through that node's own marshaller, in
          // list order. An empty list writes no items.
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
      return "CatalogTracks{__typename=" + __typename + ", nodes=" + nodes + "}";
    }

    public boolean equals(Object o) {
      if (!(o instanceof CatalogTracks))
        return false;
      CatalogTracks that = (CatalogTracks) o;
      return __typename.equals(that.__typename) && nodes.equals(that.nodes);
    }

    public int hashCode() {
      return Objects.hash(__typename, nodes);
    }

    public static final class Mapper implements ResponseFieldMapper<CatalogTracks> {
      final Node.Mapper nodeFieldMapper = new Node.Mapper();

      public CatalogTracks map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Each list item is read as an object and mapped by the one shared Node.Mapper, so the
        // result follows response order.
        final List<Node> nodes = reader.readList($responseFields[1], new ResponseReader.ListReader<Node>() {
          public Node read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<Node>() {
              public Node read(ResponseReader reader) {
                return nodeFieldMapper.map(reader);
              }
            });
          }
        });
        return new CatalogTracks(__typename, nodes);
      }
    }
  }

  /**
   * An album track entry with only __typename and the track id. It is a separate class from
   * Track.Node, which also carries a name.
   */
  public static class Node {
    static final ResponseField[] $responseFields = new ResponseField[] {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;
    final String id;

    public Node(String __typename, String id) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = Utils.checkNotNull(id, "id == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public String id() {
      return this.id;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], id);
        }
      };
    }

    public String toString() {
      return "Node{__typename=" + __typename + ", id=" + id + "}";
    }

    public boolean equals(Object o) {
      if (!(o instanceof Node))
        return false;
      Node that = (Node) o;
      return __typename.equals(that.__typename) && id.equals(that.id);
    }

    public int hashCode() {
      return Objects.hash(__typename, id);
    }

    public static final class Mapper implements ResponseFieldMapper<Node> {
      public Node map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The id is read through the custom-type path with the cast descriptor, mirroring
        // writeCustom in marshaller.
        final String id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        return new Node(__typename, id);
      }
    }
  }
}
