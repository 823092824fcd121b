// Stand-in for the Shopify Buy SDK's generated Storefront schema (com.shopify.buy3.Storefront, not
// served). Only the types and fields the shop code selects and reads: the query builders record the
// selection as a GraphQL document (toString), and the response types read their fields from the
// JSON "data" object of an answer. Node types always select their id, and unions their __typename.
package com.shopify.buy3;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.shopify.graphql.support.ID;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public final class Storefront {
    private Storefront() {}

    /** Fills a query builder, an argument list or an input. */
    public interface Def<Q> { void define(Q q); }

    public static QueryRootQuery query(Def<QueryRootQuery> def) {
        QueryRootQuery q = new QueryRootQuery(new StringBuilder("query {"));
        def.define(q);
        q.sb.append(" }");
        return q;
    }

    public static MutationQuery mutation(Def<MutationQuery> def) {
        MutationQuery q = new MutationQuery(new StringBuilder("mutation {"));
        def.define(q);
        q.sb.append(" }");
        return q;
    }

    static String literal(Object v) {
        if (v instanceof String || v instanceof ID) return new JsonPrimitive(v.toString()).toString();
        if (v instanceof List) {
            List<String> items = new ArrayList<>();
            for (Object o : (List<?>) v) items.add(literal(o));
            return "[" + String.join(", ", items) + "]";
        }
        return String.valueOf(v);
    }

    static String fields(Map<String, Object> values) {
        List<String> items = new ArrayList<>();
        for (Map.Entry<String, Object> e : values.entrySet()) items.add(e.getKey() + ": " + literal(e.getValue()));
        return String.join(", ", items);
    }

    // ---- Arguments and inputs ----

    public static class Args {
        final Map<String, Object> values = new LinkedHashMap<>();

        Args put(String name, Object value) {
            if (value != null) values.put(name, value);
            return this;
        }

        static Args of(Def<Args> def) {
            Args a = new Args();
            def.define(a);
            return a;
        }

        public Args first(Integer first) { return put("first", first); }
        public Args after(String after) { return put("after", after); }
        public Args id(ID id) { return put("id", id); }
        public Args handle(MetaobjectHandleInput handle) { return put("handle", handle); }
        public Args transform(ImageTransformInput transform) { return put("transform", transform); }
        public Args discountCodes(List<String> discountCodes) { return put("discountCodes", discountCodes); }

        @Override public String toString() { return values.isEmpty() ? "" : "(" + fields(values) + ")"; }
    }

    public abstract static class Input {
        final Map<String, Object> values = new LinkedHashMap<>();

        @Override public String toString() { return "{" + fields(values) + "}"; }
    }

    public static class HasMetafieldsIdentifier extends Input {
        public HasMetafieldsIdentifier(String key) { values.put("key", key); }
        public String getNamespace() { return (String) values.get("namespace"); }
        public void setNamespace(String namespace) { values.put("namespace", namespace); }
    }

    public static class ImageTransformInput extends Input {
        public Integer getMaxWidth() { return (Integer) values.get("maxWidth"); }
        public void setMaxWidth(Integer maxWidth) { values.put("maxWidth", maxWidth); }
        public Integer getMaxHeight() { return (Integer) values.get("maxHeight"); }
        public void setMaxHeight(Integer maxHeight) { values.put("maxHeight", maxHeight); }
        public Integer getScale() { return (Integer) values.get("scale"); }
        public void setScale(Integer scale) { values.put("scale", scale); }
    }

    public static class CartLineInput extends Input {
        public CartLineInput(ID merchandiseId) { values.put("merchandiseId", merchandiseId); }
    }

    public static class CartLineUpdateInput extends Input {
        public CartLineUpdateInput(ID id) { values.put("id", id); }
        public Integer getQuantity() { return (Integer) values.get("quantity"); }
        public void setQuantity(Integer quantity) { values.put("quantity", quantity); }
    }

    public static class MetaobjectHandleInput extends Input {
        public MetaobjectHandleInput(String handle, String type) {
            values.put("handle", handle);
            values.put("type", type);
        }
    }

    // ---- Query builders ----

    public abstract static class Query<Q extends Query<Q>> {
        final StringBuilder sb;

        Query(StringBuilder sb, String always) {
            this.sb = sb;
            if (always != null) sb.append(' ').append(always);
        }

        @SuppressWarnings("unchecked")
        Q field(String name) {
            sb.append(' ').append(name);
            return (Q) this;
        }

        @SuppressWarnings("unchecked")
        <S> Q sub(String name, Object args, Function<StringBuilder, S> make, Def<S> def) {
            sb.append(' ').append(name).append(args == null ? "" : args).append(" {");
            def.define(make.apply(sb));
            sb.append(" }");
            return (Q) this;
        }

        <S> Q on(String type, Function<StringBuilder, S> make, Def<S> def) {
            return sub("... on " + type, null, make, def);
        }

        @Override public String toString() { return sb.toString(); }
    }

    public static class QueryRootQuery extends Query<QueryRootQuery> {
        QueryRootQuery(StringBuilder sb) { super(sb, null); }

        public QueryRootQuery shop(Def<ShopQuery> def) { return sub("shop", null, ShopQuery::new, def); }
        public QueryRootQuery metaobject(Def<Args> args, Def<MetaobjectQuery> def) {
            return sub("metaobject", Args.of(args), MetaobjectQuery::new, def);
        }
        public QueryRootQuery metaobjects(String type, Def<Args> args, Def<ConnectionQuery<MetaobjectQuery>> def) {
            Args a = new Args().put("type", type);
            args.define(a);
            return sub("metaobjects", a, sb -> new ConnectionQuery<>(sb, MetaobjectQuery::new), def);
        }
        public QueryRootQuery collection(Def<Args> args, Def<CollectionQuery> def) {
            return sub("collection", Args.of(args), CollectionQuery::new, def);
        }
        public QueryRootQuery collections(Def<Args> args, Def<ConnectionQuery<CollectionQuery>> def) {
            return sub("collections", Args.of(args), sb -> new ConnectionQuery<>(sb, CollectionQuery::new), def);
        }
        public QueryRootQuery product(Def<Args> args, Def<ProductQuery> def) {
            return sub("product", Args.of(args), ProductQuery::new, def);
        }
        public QueryRootQuery cart(ID id, Def<CartQuery> def) { return sub("cart", new Args().id(id), CartQuery::new, def); }
    }

    public static class MutationQuery extends Query<MutationQuery> {
        MutationQuery(StringBuilder sb) { super(sb, null); }

        public MutationQuery cartCreate(Def<CartPayloadQuery> def) { return sub("cartCreate", null, CartPayloadQuery::new, def); }
        public MutationQuery cartLinesAdd(List<CartLineInput> lines, ID cartId, Def<CartPayloadQuery> def) {
            return sub("cartLinesAdd", new Args().put("lines", lines).put("cartId", cartId), CartPayloadQuery::new, def);
        }
        public MutationQuery cartLinesUpdate(ID cartId, List<CartLineUpdateInput> lines, Def<CartPayloadQuery> def) {
            return sub("cartLinesUpdate", new Args().put("cartId", cartId).put("lines", lines), CartPayloadQuery::new, def);
        }
        public MutationQuery cartLinesRemove(ID cartId, List<ID> lineIds, Def<CartPayloadQuery> def) {
            return sub("cartLinesRemove", new Args().put("cartId", cartId).put("lineIds", lineIds), CartPayloadQuery::new, def);
        }
        public MutationQuery cartDiscountCodesUpdate(ID cartId, Def<Args> args, Def<CartPayloadQuery> def) {
            Args a = new Args().put("cartId", cartId);
            args.define(a);
            return sub("cartDiscountCodesUpdate", a, CartPayloadQuery::new, def);
        }
    }

    public static class CartPayloadQuery extends Query<CartPayloadQuery> {
        CartPayloadQuery(StringBuilder sb) { super(sb, null); }

        public CartPayloadQuery cart(Def<CartQuery> def) { return sub("cart", null, CartQuery::new, def); }
        public CartPayloadQuery userErrors(Def<CartUserErrorQuery> def) { return sub("userErrors", null, CartUserErrorQuery::new, def); }
    }

    public static class ConnectionQuery<N> extends Query<ConnectionQuery<N>> {
        final Function<StringBuilder, N> make;

        ConnectionQuery(StringBuilder sb, Function<StringBuilder, N> make) {
            super(sb, null);
            this.make = make;
        }

        public ConnectionQuery<N> edges(Def<EdgeQuery<N>> def) { return sub("edges", null, sb -> new EdgeQuery<>(sb, make), def); }
    }

    public static class EdgeQuery<N> extends Query<EdgeQuery<N>> {
        final Function<StringBuilder, N> make;

        EdgeQuery(StringBuilder sb, Function<StringBuilder, N> make) {
            super(sb, null);
            this.make = make;
        }

        public EdgeQuery<N> cursor() { return field("cursor"); }
        public EdgeQuery<N> node(Def<N> def) { return sub("node", null, make, def); }
    }

    public static class ShopQuery extends Query<ShopQuery> {
        ShopQuery(StringBuilder sb) { super(sb, null); }

        public ShopQuery shipsToCountries() { return field("shipsToCountries"); }
    }

    public static class MetaobjectQuery extends Query<MetaobjectQuery> {
        MetaobjectQuery(StringBuilder sb) { super(sb, null); }

        public MetaobjectQuery fields(Def<MetaobjectFieldQuery> def) { return sub("fields", null, MetaobjectFieldQuery::new, def); }
    }

    public abstract static class FieldQuery<Q extends FieldQuery<Q>> extends Query<Q> {
        FieldQuery(StringBuilder sb) { super(sb, null); }

        public Q key() { return field("key"); }
        public Q value() { return field("value"); }
        public Q reference(Def<MetafieldReferenceQuery> def) { return sub("reference", null, MetafieldReferenceQuery::new, def); }
    }

    public static class MetaobjectFieldQuery extends FieldQuery<MetaobjectFieldQuery> {
        MetaobjectFieldQuery(StringBuilder sb) { super(sb); }
    }

    public static class MetafieldQuery extends FieldQuery<MetafieldQuery> {
        MetafieldQuery(StringBuilder sb) { super(sb); }

        public MetafieldQuery namespace() { return field("namespace"); }
        public MetafieldQuery description() { return field("description"); }
    }

    public static class MetafieldReferenceQuery extends Query<MetafieldReferenceQuery> {
        MetafieldReferenceQuery(StringBuilder sb) { super(sb, "__typename"); }

        public MetafieldReferenceQuery onMediaImage(Def<MediaImageQuery> def) { return on("MediaImage", MediaImageQuery::new, def); }
    }

    public static class MediaImageQuery extends Query<MediaImageQuery> {
        MediaImageQuery(StringBuilder sb) { super(sb, null); }

        public MediaImageQuery image(Def<ImageQuery> def) { return sub("image", null, ImageQuery::new, def); }
    }

    public static class ImageQuery extends Query<ImageQuery> {
        ImageQuery(StringBuilder sb) { super(sb, null); }

        public ImageQuery id() { return field("id"); }
        public ImageQuery url(Def<Args> args) { return field("url" + Args.of(args)); }
    }

    public static class MoneyV2Query extends Query<MoneyV2Query> {
        MoneyV2Query(StringBuilder sb) { super(sb, null); }

        public MoneyV2Query amount() { return field("amount"); }
    }

    public static class CollectionQuery extends Query<CollectionQuery> {
        CollectionQuery(StringBuilder sb) { super(sb, "id"); }

        public CollectionQuery metafields(List<HasMetafieldsIdentifier> identifiers, Def<MetafieldQuery> def) {
            return sub("metafields", new Args().put("identifiers", identifiers), MetafieldQuery::new, def);
        }
        public CollectionQuery title() { return field("title"); }
        public CollectionQuery description() { return field("description"); }
        public CollectionQuery image(Def<ImageQuery> def) { return sub("image", null, ImageQuery::new, def); }
        public CollectionQuery products(Def<Args> args, Def<ConnectionQuery<ProductQuery>> def) {
            return sub("products", Args.of(args), sb -> new ConnectionQuery<>(sb, ProductQuery::new), def);
        }
    }

    public static class ProductQuery extends Query<ProductQuery> {
        ProductQuery(StringBuilder sb) { super(sb, "id"); }

        public ProductQuery metafields(List<HasMetafieldsIdentifier> identifiers, Def<MetafieldQuery> def) {
            return sub("metafields", new Args().put("identifiers", identifiers), MetafieldQuery::new, def);
        }
        public ProductQuery options(Def<ProductOptionQuery> def) { return sub("options", null, ProductOptionQuery::new, def); }
        public ProductQuery title() { return field("title"); }
        public ProductQuery description() { return field("description"); }
        public ProductQuery availableForSale() { return field("availableForSale"); }
        public ProductQuery images(Def<Args> args, Def<ConnectionQuery<ImageQuery>> def) {
            return sub("images", Args.of(args), sb -> new ConnectionQuery<>(sb, ImageQuery::new), def);
        }
        public ProductQuery priceRange(Def<ProductPriceRangeQuery> def) { return sub("priceRange", null, ProductPriceRangeQuery::new, def); }
        public ProductQuery variants(Def<Args> args, Def<ConnectionQuery<ProductVariantQuery>> def) {
            return sub("variants", Args.of(args), sb -> new ConnectionQuery<>(sb, ProductVariantQuery::new), def);
        }
    }

    public static class ProductOptionQuery extends Query<ProductOptionQuery> {
        ProductOptionQuery(StringBuilder sb) { super(sb, "id"); }

        public ProductOptionQuery name() { return field("name"); }
        public ProductOptionQuery values() { return field("values"); }
    }

    public static class ProductPriceRangeQuery extends Query<ProductPriceRangeQuery> {
        ProductPriceRangeQuery(StringBuilder sb) { super(sb, null); }

        public ProductPriceRangeQuery minVariantPrice(Def<MoneyV2Query> def) { return sub("minVariantPrice", null, MoneyV2Query::new, def); }
        public ProductPriceRangeQuery maxVariantPrice(Def<MoneyV2Query> def) { return sub("maxVariantPrice", null, MoneyV2Query::new, def); }
    }

    public static class ProductVariantQuery extends Query<ProductVariantQuery> {
        ProductVariantQuery(StringBuilder sb) { super(sb, "id"); }

        public ProductVariantQuery price(Def<MoneyV2Query> def) { return sub("price", null, MoneyV2Query::new, def); }
        public ProductVariantQuery compareAtPrice(Def<MoneyV2Query> def) { return sub("compareAtPrice", null, MoneyV2Query::new, def); }
        public ProductVariantQuery title() { return field("title"); }
        public ProductVariantQuery quantityAvailable() { return field("quantityAvailable"); }
        public ProductVariantQuery availableForSale() { return field("availableForSale"); }
        public ProductVariantQuery image(Def<ImageQuery> def) { return sub("image", null, ImageQuery::new, def); }
        public ProductVariantQuery product(Def<ProductQuery> def) { return sub("product", null, ProductQuery::new, def); }
        public ProductVariantQuery selectedOptions(Def<SelectedOptionQuery> def) { return sub("selectedOptions", null, SelectedOptionQuery::new, def); }
    }

    public static class SelectedOptionQuery extends Query<SelectedOptionQuery> {
        SelectedOptionQuery(StringBuilder sb) { super(sb, null); }

        public SelectedOptionQuery name() { return field("name"); }
        public SelectedOptionQuery value() { return field("value"); }
    }

    public static class CartQuery extends Query<CartQuery> {
        CartQuery(StringBuilder sb) { super(sb, "id"); }

        public CartQuery checkoutUrl() { return field("checkoutUrl"); }
        public CartQuery cost(Def<CostQuery> def) { return sub("cost", null, CostQuery::new, def); }
        public CartQuery discountAllocations(Def<CartDiscountAllocationQuery> def) {
            return sub("discountAllocations", null, CartDiscountAllocationQuery::new, def);
        }
        public CartQuery discountCodes(Def<CartDiscountCodeQuery> def) { return sub("discountCodes", null, CartDiscountCodeQuery::new, def); }
        public CartQuery lines(Def<Args> args, Def<ConnectionQuery<CartLineQuery>> def) {
            return sub("lines", Args.of(args), sb -> new ConnectionQuery<>(sb, CartLineQuery::new), def);
        }
    }

    /** The cost of a cart or of one of its lines. */
    public static class CostQuery extends Query<CostQuery> {
        CostQuery(StringBuilder sb) { super(sb, null); }

        public CostQuery totalAmount(Def<MoneyV2Query> def) { return sub("totalAmount", null, MoneyV2Query::new, def); }
        public CostQuery subtotalAmount(Def<MoneyV2Query> def) { return sub("subtotalAmount", null, MoneyV2Query::new, def); }
    }

    /** A discount allocation, and the fragments on its three kinds. */
    public static class CartDiscountAllocationQuery extends Query<CartDiscountAllocationQuery> {
        CartDiscountAllocationQuery(StringBuilder sb) { super(sb, "__typename"); }

        public CartDiscountAllocationQuery discountedAmount(Def<MoneyV2Query> def) { return sub("discountedAmount", null, MoneyV2Query::new, def); }
        public CartDiscountAllocationQuery title() { return field("title"); }
        public CartDiscountAllocationQuery code() { return field("code"); }
        public CartDiscountAllocationQuery onCartAutomaticDiscountAllocation(Def<CartDiscountAllocationQuery> def) {
            return on("CartAutomaticDiscountAllocation", CartDiscountAllocationQuery::new, def);
        }
        public CartDiscountAllocationQuery onCartCodeDiscountAllocation(Def<CartDiscountAllocationQuery> def) {
            return on("CartCodeDiscountAllocation", CartDiscountAllocationQuery::new, def);
        }
        public CartDiscountAllocationQuery onCartCustomDiscountAllocation(Def<CartDiscountAllocationQuery> def) {
            return on("CartCustomDiscountAllocation", CartDiscountAllocationQuery::new, def);
        }
    }

    public static class CartDiscountCodeQuery extends Query<CartDiscountCodeQuery> {
        CartDiscountCodeQuery(StringBuilder sb) { super(sb, null); }

        public CartDiscountCodeQuery code() { return field("code"); }
        public CartDiscountCodeQuery applicable() { return field("applicable"); }
    }

    public static class CartLineQuery extends Query<CartLineQuery> {
        CartLineQuery(StringBuilder sb) { super(sb, null); }

        public CartLineQuery id() { return field("id"); }
        public CartLineQuery quantity() { return field("quantity"); }
        public CartLineQuery cost(Def<CostQuery> def) { return sub("cost", null, CostQuery::new, def); }
        public CartLineQuery merchandise(Def<MerchandiseQuery> def) { return sub("merchandise", null, MerchandiseQuery::new, def); }
        public CartLineQuery discountAllocations(Def<CartDiscountAllocationQuery> def) {
            return sub("discountAllocations", null, CartDiscountAllocationQuery::new, def);
        }
    }

    public static class MerchandiseQuery extends Query<MerchandiseQuery> {
        MerchandiseQuery(StringBuilder sb) { super(sb, "__typename"); }

        public MerchandiseQuery onProductVariant(Def<ProductVariantQuery> def) { return on("ProductVariant", ProductVariantQuery::new, def); }
    }

    public static class CartUserErrorQuery extends Query<CartUserErrorQuery> {
        CartUserErrorQuery(StringBuilder sb) { super(sb, null); }

        public CartUserErrorQuery message() { return field("message"); }
        public CartUserErrorQuery code() { return field("code"); }
        public CartUserErrorQuery field() { return field("field"); }
    }

    // ---- Responses, read from the answer's JSON ----

    public abstract static class Response {
        final JsonObject json;

        Response(JsonObject json) { this.json = json; }

        JsonElement get(String name) {
            JsonElement e = json.get(name);
            return e == null || e.isJsonNull() ? null : e;
        }
        String string(String name) { JsonElement e = get(name); return e == null ? null : e.getAsString(); }
        Integer integer(String name) { JsonElement e = get(name); return e == null ? null : e.getAsInt(); }
        Boolean bool(String name) { JsonElement e = get(name); return e == null ? null : e.getAsBoolean(); }
        ID id(String name) { String s = string(name); return s == null ? null : new ID(s); }
        <T> T object(String name, Function<JsonObject, T> make) {
            JsonElement e = get(name);
            return e == null ? null : make.apply(e.getAsJsonObject());
        }
        <T> List<T> list(String name, Function<JsonElement, T> make) {
            JsonElement e = get(name);
            if (e == null) return null;
            List<T> items = new ArrayList<>();
            for (JsonElement item : e.getAsJsonArray()) items.add(item.isJsonNull() ? null : make.apply(item));
            return items;
        }
        <T> Connection<T> connection(String name, Function<JsonObject, T> make) {
            return object(name, j -> new Connection<>(j, make));
        }
        static String typename(JsonObject j) {
            JsonElement t = j.get("__typename");
            return t == null || t.isJsonNull() ? "" : t.getAsString();
        }
    }

    public static class Connection<T> extends Response {
        final Function<JsonObject, T> make;

        Connection(JsonObject json, Function<JsonObject, T> make) {
            super(json);
            this.make = make;
        }

        public List<Edge<T>> getEdges() { return list("edges", e -> new Edge<>(e.getAsJsonObject(), make)); }
    }

    public static class Edge<T> extends Response {
        final Function<JsonObject, T> make;

        Edge(JsonObject json, Function<JsonObject, T> make) {
            super(json);
            this.make = make;
        }

        public String getCursor() { return string("cursor"); }
        public T getNode() { return object("node", make); }
    }

    public static class QueryRoot extends Response {
        public QueryRoot(JsonObject data) { super(data); }

        public Shop getShop() { return object("shop", Shop::new); }
        public Metaobject getMetaobject() { return object("metaobject", Metaobject::new); }
        public Connection<Metaobject> getMetaobjects() { return connection("metaobjects", Metaobject::new); }
        public Collection getCollection() { return object("collection", Collection::new); }
        public Connection<Collection> getCollections() { return connection("collections", Collection::new); }
        public Product getProduct() { return object("product", Product::new); }
        public Cart getCart() { return object("cart", Cart::new); }
    }

    public static class Mutation extends Response {
        public Mutation(JsonObject data) { super(data); }

        public CartPayload getCartCreate() { return object("cartCreate", CartPayload::new); }
        public CartPayload getCartLinesAdd() { return object("cartLinesAdd", CartPayload::new); }
        public CartPayload getCartLinesUpdate() { return object("cartLinesUpdate", CartPayload::new); }
        public CartPayload getCartLinesRemove() { return object("cartLinesRemove", CartPayload::new); }
        public CartPayload getCartDiscountCodesUpdate() { return object("cartDiscountCodesUpdate", CartPayload::new); }
    }

    public static class CartPayload extends Response {
        CartPayload(JsonObject json) { super(json); }

        public Cart getCart() { return object("cart", Cart::new); }
        public List<CartUserError> getUserErrors() { return list("userErrors", e -> new CartUserError(e.getAsJsonObject())); }
    }

    public static class CartUserError extends Response {
        CartUserError(JsonObject json) { super(json); }

        public String getCode() { return string("code"); }
        public String getMessage() { return string("message"); }
        public List<String> getField() { return list("field", JsonElement::getAsString); }
    }

    public static class Shop extends Response {
        Shop(JsonObject json) { super(json); }

        public List<CountryCode> getShipsToCountries() { return list("shipsToCountries", e -> new CountryCode(e.getAsString())); }
    }

    /** A country's ISO code, such as US. */
    public static class CountryCode {
        private final String name;

        CountryCode(String name) { this.name = name; }

        public String getName() { return name; }
    }

    public static class Metaobject extends Response {
        Metaobject(JsonObject json) { super(json); }

        public List<Metafield> getFields() { return list("fields", e -> new Metafield(e.getAsJsonObject())); }
    }

    /** A metafield, or a field of a metaobject. */
    public static class Metafield extends Response {
        Metafield(JsonObject json) { super(json); }

        public String getKey() { return string("key"); }
        public String getNamespace() { return string("namespace"); }
        public String getValue() { return string("value"); }
        public String getDescription() { return string("description"); }
        /** The referenced object: a MediaImage, or null for a kind that was not selected. */
        public Object getReference() {
            return object("reference", j -> "MediaImage".equals(typename(j)) ? new MediaImage(j) : null);
        }
    }

    public static class MediaImage extends Response {
        MediaImage(JsonObject json) { super(json); }

        public Image getImage() { return object("image", Image::new); }
    }

    public static class Image extends Response {
        Image(JsonObject json) { super(json); }

        public ID getId() { return id("id"); }
        public String getUrl() { return string("url"); }
    }

    public static class MoneyV2 extends Response {
        MoneyV2(JsonObject json) { super(json); }

        public String getAmount() { return string("amount"); }
    }

    public static class Collection extends Response {
        Collection(JsonObject json) { super(json); }

        public ID getId() { return id("id"); }
        public String getTitle() { return string("title"); }
        public String getDescription() { return string("description"); }
        public Image getImage() { return object("image", Image::new); }
        public List<Metafield> getMetafields() { return list("metafields", e -> new Metafield(e.getAsJsonObject())); }
        public Connection<Product> getProducts() { return connection("products", Product::new); }
    }

    public static class Product extends Response {
        public Product(JsonObject json) { super(json); }

        public ID getId() { return id("id"); }
        public String getTitle() { return string("title"); }
        public String getDescription() { return string("description"); }
        public Boolean getAvailableForSale() { return bool("availableForSale"); }
        public List<Metafield> getMetafields() { return list("metafields", e -> new Metafield(e.getAsJsonObject())); }
        public List<ProductOption> getOptions() { return list("options", e -> new ProductOption(e.getAsJsonObject())); }
        public Connection<Image> getImages() { return connection("images", Image::new); }
        public ProductPriceRange getPriceRange() { return object("priceRange", ProductPriceRange::new); }
        public Connection<ProductVariant> getVariants() { return connection("variants", ProductVariant::new); }
    }

    public static class ProductOption extends Response {
        ProductOption(JsonObject json) { super(json); }

        public ID getId() { return id("id"); }
        public String getName() { return string("name"); }
        public List<String> getValues() { return list("values", JsonElement::getAsString); }
    }

    public static class ProductPriceRange extends Response {
        ProductPriceRange(JsonObject json) { super(json); }

        public MoneyV2 getMinVariantPrice() { return object("minVariantPrice", MoneyV2::new); }
        public MoneyV2 getMaxVariantPrice() { return object("maxVariantPrice", MoneyV2::new); }
    }

    public static class ProductVariant extends Response {
        public ProductVariant(JsonObject json) { super(json); }

        public ID getId() { return id("id"); }
        public String getTitle() { return string("title"); }
        public MoneyV2 getPrice() { return object("price", MoneyV2::new); }
        public MoneyV2 getCompareAtPrice() { return object("compareAtPrice", MoneyV2::new); }
        public Boolean getAvailableForSale() { return bool("availableForSale"); }
        public Integer getQuantityAvailable() { return integer("quantityAvailable"); }
        public Image getImage() { return object("image", Image::new); }
        public Product getProduct() { return object("product", Product::new); }
        public List<SelectedOption> getSelectedOptions() { return list("selectedOptions", e -> new SelectedOption(e.getAsJsonObject())); }
    }

    public static class SelectedOption extends Response {
        SelectedOption(JsonObject json) { super(json); }

        public String getName() { return string("name"); }
        public String getValue() { return string("value"); }
    }

    public static class Cart extends Response {
        public Cart(JsonObject json) { super(json); }

        public ID getId() { return id("id"); }
        public String getCheckoutUrl() { return string("checkoutUrl"); }
        public Cost getCost() { return object("cost", Cost::new); }
        public List<CartDiscountAllocation> getDiscountAllocations() { return list("discountAllocations", CartDiscountAllocation::of); }
        public List<CartDiscountCode> getDiscountCodes() { return list("discountCodes", e -> new CartDiscountCode(e.getAsJsonObject())); }
        public Connection<CartLine> getLines() { return connection("lines", CartLine::new); }
    }

    public static class Cost extends Response {
        Cost(JsonObject json) { super(json); }

        public MoneyV2 getTotalAmount() { return object("totalAmount", MoneyV2::new); }
        public MoneyV2 getSubtotalAmount() { return object("subtotalAmount", MoneyV2::new); }
    }

    public static class CartDiscountCode extends Response {
        CartDiscountCode(JsonObject json) { super(json); }

        public String getCode() { return string("code"); }
        public Boolean getApplicable() { return bool("applicable"); }
    }

    public static class CartLine extends Response {
        CartLine(JsonObject json) { super(json); }

        public ID getId() { return id("id"); }
        public Integer getQuantity() { return integer("quantity"); }
        public Cost getCost() { return object("cost", Cost::new); }
        /** The line's merchandise: a ProductVariant, or null for a kind that was not selected. */
        public Object getMerchandise() {
            return object("merchandise", j -> "ProductVariant".equals(typename(j)) ? new ProductVariant(j) : null);
        }
        public List<CartDiscountAllocation> getDiscountAllocations() { return list("discountAllocations", CartDiscountAllocation::of); }
    }

    public static class CartDiscountAllocation extends Response {
        CartDiscountAllocation(JsonObject json) { super(json); }

        static CartDiscountAllocation of(JsonElement e) {
            JsonObject j = e.getAsJsonObject();
            switch (typename(j)) {
                case "CartAutomaticDiscountAllocation": return new CartAutomaticDiscountAllocation(j);
                case "CartCodeDiscountAllocation": return new CartCodeDiscountAllocation(j);
                case "CartCustomDiscountAllocation": return new CartCustomDiscountAllocation(j);
                // An unknown typename gives a plain CartDiscountAllocation here, unlike the SDK,
                // which builds an UnknownCartDiscountAllocation.
                default: return new CartDiscountAllocation(j);
            }
        }

        public MoneyV2 getDiscountedAmount() { return object("discountedAmount", MoneyV2::new); }
    }

    public static class CartAutomaticDiscountAllocation extends CartDiscountAllocation {
        CartAutomaticDiscountAllocation(JsonObject json) { super(json); }

        public String getTitle() { return string("title"); }
    }

    public static class CartCodeDiscountAllocation extends CartDiscountAllocation {
        CartCodeDiscountAllocation(JsonObject json) { super(json); }

        public String getCode() { return string("code"); }
    }

    public static class CartCustomDiscountAllocation extends CartDiscountAllocation {
        CartCustomDiscountAllocation(JsonObject json) { super(json); }

        public String getTitle() { return string("title"); }
    }
}
