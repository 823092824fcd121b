/*
 * Maps the Albums fragment, a connection of album nodes, between Apollo response readers and
 * writers and immutable objects with value equality. Albums.Mapper reads the typename, then reads
 * each list element through Node.Mapper. Node.Mapper reads the node's typename, then does a
 * conditional read whose callback builds Fragments by running Album.Mapper on that same node
 * reader. Marshalling retraces this path: each Node writes its typename, then lets Fragments write
 * the Album fields into the same writer. Each class caches its toString and hashCode in volatile
 * fields, which stay valid because all model fields are final.
 */
package com.garnelix.ue.boom.core.onetouch.amazon.graphql.fragment;

import com.apollographql.apollo.api.FragmentResponseFieldMapper;
import com.apollographql.apollo.api.GraphqlFragment;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Immutable model of the Albums fragment on CatalogAlbumConnection: a typename plus a list of
 * nodes, each carrying the Album fragment.
 */
public class Albums implements GraphqlFragment {
  /**
   * The ...Album spread asks for Album's fields inside each node itself, which is why they are
   * mapped from the node's own reader rather than from a nested object.
   */
  public static final String FRAGMENT_DEFINITION = "fragment Albums on CatalogAlbumConnection {\n"
      + "  __typename\n"
      + "  nodes {\n"
      + "    __typename\n"
      + "    ...Album\n"
      + "  }\n"
      + "}";

  final String __typename;

  /**
   * Album nodes in response order, stored as the reference passed to the constructor.
   */
  final List<Node> nodes;

  public Albums(String __typename, List<Node> nodes) {
    // Both fields are required; a null here throws at construction rather than later in equals or
    // hashCode.
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    this.nodes = Utils.checkNotNull(nodes, "nodes == null");
  }

  public String __typename() {
    return this.__typename;
  }

  public List<Node> nodes() {
    return this.nodes;
  }

  @Override
  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      public void marshal(ResponseWriter writer) {
        writer.writeString($responseFields[0], Albums.this.__typename);
        // The ListWriter is raw here, so the item list is cast back to Albums.Node before each
        // element is marshalled.
        writer.writeList($responseFields[1], Albums.this.nodes, new ResponseWriter.ListWriter() {
              public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
                // Each node writes itself through its own marshaller, mirroring the nested readers
                // in Mapper.
                for (Albums.Node $item : (List<Albums.Node>) items)
                  listItemWriter.writeObject($item.marshaller()); 
              }
            });
      }
    };
  }

  public String toString() {
    // Cached after first build; a nodes list mutated later by its owner will not show up in the
    // cached text.
    if (this.$toString == null)
      this.$toString = "Albums{__typename=" + this.__typename + ", nodes=" + this.nodes + "}"; 
    return this.$toString;
  }

  /**
   * Value equality: same typename and a nodes list that is equal element by element, which
   * compares each pair through Node.equals.
   */
  public boolean equals(Object o) {
    if (o == this)
      return true; 
    if (o instanceof Albums) {
      Albums that = (Albums)o;
      return (this.__typename.equals(that.__typename) && this.nodes.equals(that.nodes));
    } 
    return false;
  }

  public int hashCode() {
    // Memoized on first call; the fields are final, so the cached value stays valid. Two threads
    // may both compute it, and both get the same result.
    if (!this.$hashCodeMemoized) {
      // Worked steps: h starts at 1 and becomes 1000003 after the first multiply. It is xor-ed
      // with the typename's hash, multiplied again, then xor-ed with the list's hash. Int
      // multiplication wraps on overflow, which does no harm to a hash.
      int h = 1;
      // Multiply-then-xor per field with 1000003 keeps field order significant, so swapping values
      // yields a different hash.
      h *= 1000003;
      h ^= this.__typename.hashCode();
      h *= 1000003;
      h ^= this.nodes.hashCode();
      // The hash is stored before the flag is set; since both are volatile, a thread that sees the
      // flag as true also sees the stored hash.
      this.$hashCode = h;
      this.$hashCodeMemoized = true;
    } 
    return this.$hashCode;
  }

  /**
   * Transient keeps these caches out of Java serialization, and volatile makes a value written by
   * one thread visible to the others.
   */
  private transient volatile String $toString;

  private transient volatile int $hashCode;

  private transient volatile boolean $hashCodeMemoized;

  /**
   * Index order matters: marshaller and Mapper address fields as [0] typename and [1] nodes, so
   * reordering breaks both.
   */
  static final ResponseField[] $responseFields = new ResponseField[] { ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()), ResponseField.forList("nodes", "nodes", null, false, Collections.emptyList()) };

  /**
   * The one concrete GraphQL type this fragment applies to.
   */
  public static final List<String> POSSIBLE_TYPES = Collections.unmodifiableList(Arrays.asList(new String[] { "CatalogAlbumConnection" }));

  public static final class Mapper implements ResponseFieldMapper<Albums> {
    /**
     * One Node mapper is kept per Mapper and reused for every list item.
     */
    final Albums.Node.Mapper nodeFieldMapper = new Albums.Node.Mapper();

    public Albums map(ResponseReader responseReader) {
      // Typename is read first, matching the order of $responseFields and of the marshaller.
      final String __typename = responseReader.readString(Albums.$responseFields[0]);
      // Each list item is read as an object and mapped into a Node; an empty list yields an empty
      // nodes list.
      final List<Albums.Node> nodes = responseReader.readList(Albums.$responseFields[1], new ResponseReader.ListReader<Albums.Node>() {
            public Albums.Node read(ResponseReader.ListItemReader listItemReader) {
              return (Albums.Node)listItemReader.readObject(new ResponseReader.ObjectReader<Albums.Node>() {
                    public Albums.Node read(ResponseReader reader) {
                      return Albums.Mapper.this.nodeFieldMapper.map(reader);
                    }
                  });
            }
          });
      return new Albums(__typename, nodes);
    }
  }

  /**
   * One element of the connection's nodes list: its own typename plus the fragment data spread
   * into it.
   */
  public static class Node {
    final String __typename;

    /**
     * Holds the Album data read from this same node object.
     */
    private final Fragments fragments;

    public Node(String __typename, Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
          public void marshal(ResponseWriter writer) {
            // The typename goes out through entry [0]; entry [1] is only used when reading.
            writer.writeString(Albums.Node.$responseFields[0], Albums.Node.this.__typename);
            // Fragment fields are written into the same writer as the node's typename, matching
            // the flat shape they were read from.
            Albums.Node.this.fragments.marshaller().marshal(writer);
          }
        };
    }

    public String toString() {
      if (this.$toString == null)
        this.$toString = "Node{__typename=" + this.__typename + ", fragments=" + this.fragments + "}"; 
      return this.$toString;
    }

    public boolean equals(Object o) {
      if (o == this)
        return true; 
      if (o instanceof Node) {
        Node that = (Node)o;
        return (this.__typename.equals(that.__typename) && this.fragments.equals(that.fragments));
      } 
      return false;
    }

    public int hashCode() {
      // Same memoized multiply-then-xor scheme as Albums.hashCode, over typename and fragments.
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
     * Lazily filled caches for toString and hashCode, with the same transient and volatile
     * handling as the outer class.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Entry [1] is a fragment condition on the same typename key; readConditional passes the
     * node's typename, and only CatalogAlbum is listed as a match.
     */
    static final ResponseField[] $responseFields = new ResponseField[] { ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()), ResponseField.forFragment("__typename", "__typename", Arrays.asList(new String[] { "CatalogAlbum" })) };

    public static final class Mapper implements ResponseFieldMapper<Albums.Node> {
      /**
       * Created once per Node mapper and reused for every node it maps.
       */
      final Albums.Node.Fragments.Mapper fragmentsFieldMapper = new Albums.Node.Fragments.Mapper();

      public Albums.Node map(final ResponseReader responseReader) {
        final String __typename = responseReader.readString(Albums.Node.$responseFields[0]);
        // Fragments is resolved from the conditional read, so the fragment fields are read from
        // the same node object, not a nested one.
        final Albums.Node.Fragments fragments = (Albums.Node.Fragments)responseReader.readConditional(Albums.Node.$responseFields[1], new ResponseReader.ConditionalTypeReader<Albums.Node.Fragments>() {
              public Albums.Node.Fragments read(String conditionalType, ResponseReader reader) {
                // The callback receives the same reader as the node, so Album.Mapper reads id,
                // title, imageUrl and catalogTracks straight from the node object.
                return Albums.Node.Mapper.this.fragmentsFieldMapper.map(reader, conditionalType);
              }
            });
        return new Albums.Node(__typename, fragments);
      }
    }

    /**
     * Groups the fragments spread into a node; the only one here is Album, and it is required.
     */
    public static class Fragments {
      final Album album;

      public Fragments(Album album) {
        this.album = Utils.checkNotNull(album, "album == null");
      }

      public Album album() {
        return this.album;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
            public void marshal(ResponseWriter writer) {
              // The constructor already rejects a null album, so this check only matters if the
              // field is set some other way.
              if (Albums.Node.Fragments.this.album != null)
                Albums.Node.Fragments.this.album.marshaller().marshal(writer); 
            }
          };
      }

      public String toString() {
        if (this.$toString == null)
          this.$toString = "Fragments{album=" + this.album + "}"; 
        return this.$toString;
      }

      public boolean equals(Object o) {
        if (o == this)
          return true; 
        if (o instanceof Fragments) {
          Fragments that = (Fragments)o;
          // Equality delegates entirely to the contained Album.
          return this.album.equals(that.album);
        } 
        return false;
      }

      /**
       * With one field, the hash is 1000003 xor the album's hash, computed once and then cached.
       */
      public int hashCode() {
        if (!this.$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= this.album.hashCode();
          this.$hashCode = h;
          this.$hashCodeMemoized = true;
        } 
        return this.$hashCode;
      }

      private transient volatile String $toString;

      private transient volatile int $hashCode;

      private transient volatile boolean $hashCodeMemoized;

      /**
       * Implements the fragment mapper variant, which receives the matched type name alongside the
       * reader.
       */
      public static final class Mapper implements FragmentResponseFieldMapper<Albums.Node.Fragments> {
        final Album.Mapper albumFieldMapper = new Album.Mapper();

        public Albums.Node.Fragments map(ResponseReader responseReader, String conditionalType) {
          // Album.Mapper reads directly from the node's reader; no nested object is opened for the
          // fragment.
          Album album = this.albumFieldMapper.map(responseReader);
          // A null Album from the mapper throws here, so a Node never exists without its Album
          // fragment.
          return new Albums.Node.Fragments((Album)Utils.<Album>checkNotNull(album, "album == null"));
        }
      }
    }
  }
}
