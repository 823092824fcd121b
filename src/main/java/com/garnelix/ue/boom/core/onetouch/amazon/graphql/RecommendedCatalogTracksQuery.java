/*
 * Defines a GraphQL query that asks for up to a caller-given number of recommended catalog tracks
 * and turns the response into immutable value objects. A caller builds the query with a limit,
 * either directly or through Builder. Variables holds that limit and writes it as $limit, which
 * the Data field binds to the first argument of recommendedCatalogTracks. On parse,
 * SimpleOperationResponseParser drives Data.Mapper, which reads the object through
 * RecommendedCatalogTracks.Mapper, then Fragments.Mapper, then the Tracks fragment mapper. Each
 * marshaller walks the same chain to write the object back out, and every value class caches its
 * toString and hashCode after first use.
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
 * Data is used both as the parsed type and as the wrapped result type, which is why wrapData can
 * return its argument unchanged.
 */
public final class RecommendedCatalogTracksQuery implements Query<RecommendedCatalogTracksQuery.Data, RecommendedCatalogTracksQuery.Data, RecommendedCatalogTracksQuery.Variables> {
    /**
     * Returned by operationId() as a fixed identifier for this operation, alongside the full
     * document text.
     */
    public static final String OPERATION_ID = "3a1facb47ea68bc93c07f1a97491e7ebcd66b4b607cd508dcfafc6b3c10bb5e6";
    
    /**
     * The document selects only __typename plus the Tracks fragment, which in turn pulls in the
     * Track fragment (id, title, audio url, artist ids and names). Any change here must stay in
     * step with the response fields declared by the mappers below.
     */
    public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify("query RecommendedCatalogTracks($limit: Int!) {\n  recommendedCatalogTracks(first: $limit) {\n    __typename\n    ...Tracks\n  }\n}\nfragment Tracks on CatalogTrackConnection {\n  __typename\n  nodes {\n    __typename\n    ...Track\n  }\n}\nfragment Track on CatalogTrack {\n  __typename\n  id\n  title\n  audio {\n    __typename\n    url\n  }\n  catalogArtists {\n    __typename\n    nodes {\n      __typename\n      id\n      name\n    }\n  }\n}");
    
    public static final OperationName OPERATION_NAME = new OperationName() {
        @Override
        public String name() {
            return "RecommendedCatalogTracks";
        }
    };
    
    /**
     * Built once in the constructor, so the limit of a query object cannot change after creation.
     */
    private final RecommendedCatalogTracksQuery.Variables variables;
    
    public RecommendedCatalogTracksQuery(final int limit) {
        this.variables = new RecommendedCatalogTracksQuery.Variables(limit);
    }

    public String queryDocument() {
        return RecommendedCatalogTracksQuery.QUERY_DOCUMENT;
    }

    public RecommendedCatalogTracksQuery.Variables variables() {
        return this.variables;
    }

    /**
     * A new mapper is returned per call, and each one creates its own chain of nested mappers.
     */
    public ResponseFieldMapper<RecommendedCatalogTracksQuery.Data> responseFieldMapper() {
        return new Data.Mapper();
    }

    /**
     * Builder's limit starts at 0, so build() without limit(...) asks for first: 0.
     */
    public static Builder builder() {
        return new Builder();
    }

    @Override
    public OperationName name() {
        return OPERATION_NAME;
    }

    @Override
    public Response<RecommendedCatalogTracksQuery.Data> parse(BufferedSource source, ScalarTypeAdapters scalarTypeAdapters) throws IOException {
        // Reads the JSON from source and maps its data part with responseFieldMapper(), using the
        // given adapters for custom scalars.
        return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
    }

    @Override
    public Response<RecommendedCatalogTracksQuery.Data> parse(BufferedSource source) throws IOException {
        // Falls back to the library's default scalar adapters when the caller supplies none.
        return parse(source, ScalarTypeAdapters.DEFAULT);
    }

    public String operationId() {
        return RecommendedCatalogTracksQuery.OPERATION_ID;
    }

    @Override
    public Data wrapData(Data data) {
        return data;
    }
    
    /**
     * Holds the recommendedCatalogTracks object, split into its __typename and the fragment data
     * read from the same JSON object.
     */
    public static class RecommendedCatalogTracks {
        /**
         * Index 0 is the required __typename string; index 1 is a fragment entry applying to the
         * CatalogTrackConnection type. The mapper and marshaller address these entries by
         * position, so their order matters.
         */
        static final ResponseField[] $responseFields = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forFragment("__typename", "__typename", Arrays.asList("CatalogTrackConnection"))
        };
        
        final String __typename;
        
        private final RecommendedCatalogTracks.Fragments fragments;
        
        /**
         * Lazily built caches; transient keeps them out of serialized form, and volatile makes a
         * filled cache visible to other threads.
         */
        private transient volatile String $toString;
        
        private transient volatile int $hashCode;
        
        private transient volatile boolean $hashCodeMemoized;
        
        /**
         * Both parts are required; a null for either makes the constructor throw with the given
         * message.
         */
        public RecommendedCatalogTracks(final String __typename, final RecommendedCatalogTracks.Fragments fragments) {
            this.__typename = Utils.<String>checkNotNull(__typename, "__typename == null");
            this.fragments = Utils.<RecommendedCatalogTracks.Fragments>checkNotNull(fragments, "fragments == null");
        }
        
        public String __typename() {
            return this.__typename;
        }
        
        public Fragments fragments() {
            return this.fragments;
        }
        
        /**
         * Writes __typename first, then lets the fragments write their own fields into the same
         * writer rather than into a nested object.
         */
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(final ResponseWriter writer) {
                    writer.writeString($responseFields[0], RecommendedCatalogTracks.this.__typename);
                    RecommendedCatalogTracks.this.fragments.marshaller().marshal(writer);
                }
            };
        }
        
        @Override
        public String toString() {
            // Two threads may both build the string, but they build equal values, so the race only
            // wastes work.
            if (this.$toString == null) {
                this.$toString = "RecommendedCatalogTracks{"
                        + "__typename=" + this.__typename + ", "
                        + "fragments=" + this.fragments
                        + "}";
            }
            return this.$toString;
        }
        
        @Override
        public boolean equals(final Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof RecommendedCatalogTracks) {
                final RecommendedCatalogTracks that = (RecommendedCatalogTracks)o;
                return this.__typename.equals(that.__typename) && this.fragments.equals(that.fragments);
            }
            return false;
        }
        
        @Override
        public int hashCode() {
            // The hash is stored before the flag is set, so a thread that sees the flag as true
            // also sees the stored hash.
            if (!this.$hashCodeMemoized) {
                int h = 1;
                // Each field is mixed in as h = (h * 1000003) ^ fieldHash, with int overflow
                // wrapping; with one field this gives 1000003 ^ fieldHash.
                h *= 1000003;
                h ^= this.__typename.hashCode();
                h *= 1000003;
                h ^= this.fragments.hashCode();
                this.$hashCode = h;
                this.$hashCodeMemoized = true;
            }
            return this.$hashCode;
        }
        
        public static final class Mapper implements ResponseFieldMapper<RecommendedCatalogTracks> {
            final RecommendedCatalogTracks.Fragments.Mapper fragmentsFieldMapper = new RecommendedCatalogTracks.Fragments.Mapper();
            
            @Override
            public RecommendedCatalogTracks map(final ResponseReader reader) {
                final String __typename = reader.readString($responseFields[0]);
                // The fragment entry reuses the JSON object already being read, so
                // Fragments.Mapper reads the track fields next to __typename. If the result is
                // null, the constructor on the next line rejects it.
                final RecommendedCatalogTracks.Fragments fragments = reader.readConditional($responseFields[1], new ResponseReader.ConditionalTypeReader<RecommendedCatalogTracks.Fragments>() {
                    @Override
                    public RecommendedCatalogTracks.Fragments read(final String conditionalType, final ResponseReader reader) {
                        // The conditional type is passed on, but Fragments.Mapper builds Tracks
                        // the same way for any value.
                        return Mapper.this.fragmentsFieldMapper.map(reader, conditionalType);
                    }
                });
                return new RecommendedCatalogTracks(__typename, fragments);
            }
        }
        
        /**
         * Wraps the one fragment this selection uses, so callers reach the track list through
         * fragments().tracks().
         */
        public static class Fragments {
            final Tracks tracks;
            
            private transient volatile String $toString;
            
            private transient volatile int $hashCode;
            
            private transient volatile boolean $hashCodeMemoized;
            
            public Fragments(final Tracks tracks) {
                this.tracks = Utils.<Tracks>checkNotNull(tracks, "tracks == null");
            }
            
            public Tracks tracks() {
                return this.tracks;
            }
            
            public ResponseFieldMarshaller marshaller() {
                return new ResponseFieldMarshaller() {
                    @Override
                    public void marshal(final ResponseWriter writer) {
                        if (Fragments.this.tracks != null) {
                            Fragments.this.tracks.marshaller().marshal(writer);
                        }
                    }
                };
            }
            
            @Override
            public String toString() {
                if (this.$toString == null) {
                    this.$toString = "Fragments{"
                            + "tracks=" + this.tracks
                            + "}";
                }
                return this.$toString;
            }
            
            @Override
            public boolean equals(final Object o) {
                if (o == this) {
                    return true;
                }
                if (o instanceof Fragments) {
                    final Fragments that = (Fragments)o;
                    // Equality and hashing depend only on tracks, matching the single field set in
                    // the constructor.
                    return this.tracks.equals(that.tracks);
                }
                return false;
            }
            
            @Override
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
            
            /**
             * Uses a fragment mapper because it is called from readConditional with the reader and
             * the conditional type, not as a plain field mapper.
             */
            public static final class Mapper implements FragmentResponseFieldMapper<RecommendedCatalogTracks.Fragments> {
                final Tracks.Mapper tracksFieldMapper;
                
                public Mapper() {
                    this.tracksFieldMapper = new Tracks.Mapper();
                }
                
                @Override
                public RecommendedCatalogTracks.Fragments map(final ResponseReader reader, final String conditionalType) {
                    // The Tracks mapper reads from the same reader, so its fields come from the
                    // recommendedCatalogTracks object itself.
                    final Tracks tracks = this.tracksFieldMapper.map(reader);
                    return new RecommendedCatalogTracks.Fragments(Utils.<Tracks>checkNotNull(tracks, "tracks == null"));
                }
            }
        }
    }

    /**
     * Collects the limit step by step and only passes it to the query constructor in build().
     */
    public static final class Builder {
        private int limit;

        Builder() {
        }

        public Builder limit(int limit) {
            this.limit = limit;
            return this;
        }

        public RecommendedCatalogTracksQuery build() {
            return new RecommendedCatalogTracksQuery(limit);
        }
    }
    
    /**
     * Root of the parsed response; its single field is the recommendedCatalogTracks connection.
     */
    public static class Data implements Operation.Data {
        /**
         * The argument map sends the field's first argument as a reference to the variable named
         * limit, not as a literal. The false flag marks the field as non-optional.
         */
        static final ResponseField[] $responseFields = {
                ResponseField.forObject("recommendedCatalogTracks", "recommendedCatalogTracks", new UnmodifiableMapBuilder<String, Object>(1).put("first", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "limit").build()).build(), false, Collections.<ResponseField.Condition>emptyList())
        };
        
        final RecommendedCatalogTracksQuery.RecommendedCatalogTracks recommendedCatalogTracks;
        
        private transient volatile String $toString;
        private transient volatile int $hashCode;
        private transient volatile boolean $hashCodeMemoized;
        
        /**
         * A missing connection object makes this throw with the given message instead of creating
         * an empty Data.
         */
        public Data(final RecommendedCatalogTracksQuery.RecommendedCatalogTracks recommendedCatalogTracks) {
            this.recommendedCatalogTracks = Utils.<RecommendedCatalogTracksQuery.RecommendedCatalogTracks>checkNotNull(recommendedCatalogTracks, "recommendedCatalogTracks == null");
        }
        
        public RecommendedCatalogTracksQuery.RecommendedCatalogTracks recommendedCatalogTracks() {
            return this.recommendedCatalogTracks;
        }
        
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(final ResponseWriter writer) {
                    // Unlike the fragment marshaller, this writes a nested object under the field
                    // name, with the child marshaller filling it in.
                    writer.writeObject(Data.$responseFields[0], Data.this.recommendedCatalogTracks.marshaller());
                }
            };
        }
        
        @Override
        public String toString() {
            if (this.$toString == null) {
                this.$toString = "Data{"
                        + "recommendedCatalogTracks=" + this.recommendedCatalogTracks
                        + "}";
            }
            return this.$toString;
        }
        
        @Override
        public boolean equals(final Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof Data) {
                final Data that = (Data)o;
                return this.recommendedCatalogTracks.equals(that.recommendedCatalogTracks);
            }
            return false;
        }
        
        @Override
        public int hashCode() {
            if (!this.$hashCodeMemoized) {
                int h = 1;
                h *= 1000003;
                h ^= this.recommendedCatalogTracks.hashCode();
                this.$hashCode = h;
                this.$hashCodeMemoized = true;
            }
            return this.$hashCode;
        }
        
        public static final class Mapper implements ResponseFieldMapper<Data> {
            final RecommendedCatalogTracksQuery.RecommendedCatalogTracks.Mapper recommendedCatalogTracksFieldMapper;
            
            public Mapper() {
                this.recommendedCatalogTracksFieldMapper = new RecommendedCatalogTracksQuery.RecommendedCatalogTracks.Mapper();
            }
            
            @Override
            public Data map(final ResponseReader reader) {
                // readObject hands a reader scoped to the nested JSON object to the callback,
                // which maps it with the shared child mapper.
                final RecommendedCatalogTracksQuery.RecommendedCatalogTracks recommendedCatalogTracks = reader.<RecommendedCatalogTracksQuery.RecommendedCatalogTracks>readObject(Data.$responseFields[0], new ResponseReader.ObjectReader<RecommendedCatalogTracksQuery.RecommendedCatalogTracks>() {
                    @Override
                    public RecommendedCatalogTracksQuery.RecommendedCatalogTracks read(final ResponseReader reader) {
                        return Mapper.this.recommendedCatalogTracksFieldMapper.map(reader);
                    }
                });
                return new Data(recommendedCatalogTracks);
            }
        }
    }

    /**
     * Holds the query's one input value both as a typed field and in the map that the library
     * reads.
     */
    public static final class Variables extends Operation.Variables {
        /**
         * LinkedHashMap keeps variables in insertion order; with only limit it holds one entry,
         * for example {limit=10}.
         */
        private final transient Map<String, Object> valueMap = new LinkedHashMap<String, Object>();

        private final int limit;

        Variables(int limit) {
            this.limit = limit;
            // The int is autoboxed to Integer in the map, while limit() returns the primitive
            // field.
            this.valueMap.put("limit", limit);
        }

        public int limit() {
            return limit;
        }

        @Override
        public Map<String, Object> valueMap() {
            // Returns a read-only view, so callers cannot add or replace variables through it.
            return Collections.unmodifiableMap(valueMap);
        }

        @Override
        public InputFieldMarshaller marshaller() {
            return new InputFieldMarshaller() {
                @Override
                public void marshal(InputFieldWriter writer) throws IOException {
                    // Writes the same value as the map under the same name, so the serialized
                    // variables always match valueMap().
                    writer.writeInt("limit", limit);
                }
            };
        }
    }
}
