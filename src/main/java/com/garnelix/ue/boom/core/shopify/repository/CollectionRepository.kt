/*
 * Loads shop content from the Shopify Storefront GraphQL API: the shipping countries, hero and
 * product-list banners, collections with their products, and single products. Each method builds a
 * query with Storefront.query and passes it to makeQueryRx from BaseRepository. It then maps the
 * root response into app models with converters from the utils package. No results are stored in
 * fields here; callers get a Single and decide when to subscribe.
 */
package com.garnelix.ue.boom.core.shopify.repository

import com.garnelix.ue.boom.core.shopify.model.Banner
import com.garnelix.ue.boom.core.shopify.model.Product
import com.garnelix.ue.boom.core.shopify.model.ProductCollection
import com.garnelix.ue.boom.core.shopify.utils.fetchMetaObject
import com.garnelix.ue.boom.core.shopify.utils.fetchProduct
import com.garnelix.ue.boom.core.shopify.utils.getMetaFields
import com.garnelix.ue.boom.core.shopify.utils.imageTransform
import com.garnelix.ue.boom.core.shopify.utils.toCollection
import com.garnelix.ue.boom.core.shopify.utils.toCollections
import com.garnelix.ue.boom.core.shopify.utils.toProduct
import com.garnelix.ue.boom.core.shopify.utils.toProductBanners
import com.garnelix.ue.boom.core.shopify.utils.toShopBanner
import com.shopify.buy3.GraphClient
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID
import io.reactivex.Single
import timber.log.Timber

/**
 * Takes the GraphClient only to hand it to BaseRepository, so any query setup lives there.
 */
class CollectionRepository(client: GraphClient) : BaseRepository(client) {

    /**
     * Runs during construction, so each new instance sends one banner query; the value is dropped
     * and only errors are logged.
     */
    init {
        // Prefetch the shop banner
        shopBanner.subscribe({}, { Timber.e(it) })
    }

    /**
     * Returns only the country names, in the order the response lists them.
     */
    fun getAvailableCountries(): Single<List<String>> {
        val query = Storefront.query { root ->
            root.shop { it.shipsToCountries() }
        }
        return query.makeQueryRx().map { rootQuery ->
            rootQuery.shop.shipsToCountries.map { it.name }
        }
    }

    /**
     * A getter with no backing field: every read builds a new query and a new Single, so nothing
     * is shared between reads. This is also why init can use it even though it is declared later.
     * It looks up one metaobject by the handle and type pair passed to MetaobjectHandleInput.
     */
    val shopBanner: Single<Banner> get() {
        val query = Storefront.query { root ->
            root.metaobject(
                { args ->
                    args.handle(
                        Storefront.MetaobjectHandleInput("app-hero", "app_hero_banner")
                    )
                },
                { metaobject ->
                    metaobject.fields { fields ->
                        fields.fetchMetaObject()
                    }
                })
            }
        return query.makeQueryRx().map { it.toShopBanner() }
    }

    /**
     * Requests at most 250 metaobjects of type app_plp_banner in a single page; any beyond the
     * first 250 are never asked for.
     */
    fun getProductBanners(): Single<List<Banner>> {
        val query = Storefront.query { root ->
            root.metaobjects("app_plp_banner", { args ->
                args.first(250)
            }) { metaObjectConnection ->
                metaObjectConnection.edges { edge ->
                    edge.node { node ->
                        node.fields { fields ->
                            fields.fetchMetaObject()
                        }
                    }
                }
            }
        }

        return query.makeQueryRx().map { it.toProductBanners() }
    }

    /**
     * The string is wrapped in ID as given, so callers must pass a Storefront global ID. At most
     * the first 250 products are fetched, each through fetchProduct(1).
     */
    fun getCollectionById(collectionId: String): Single<ProductCollection> {
        val query = Storefront.query {
            it.collection({ args ->
                args.id(ID(collectionId))
            }, { collection ->
                collection.getMetaFields()
                    .title()
                    .image {
                        it.url { arg ->
                            arg.transform(imageTransform)
                        }
                    }
                    .description()
                    .products({ it.first(250) }, {
                        it.edges {
                            it.cursor()
                                .node {
                                    it.fetchProduct(1)
                                }
                        }
                    })
            })
        }

        return query.makeQueryRx().map { it.toCollection() }
    }


    /**
     * A null cursor makes after(null) start from the first page. For example, perPage 10 asks for
     * up to 10 collections.
     */
    fun getCollections(perPage: Int, cursor: String?) : Single<List<ProductCollection>> {
        Timber.d("get collections")
        val query = Storefront.query {
            it.collections({ args ->
                args.first(perPage).after(cursor)
            }, { collection ->
                collection.edges {
                    it.cursor().node {
                        it.getMetaFields()
                            .title()
                            .image {
                                it.url { arg ->
                                    arg.transform(imageTransform)
                                }
                            }
                            .description()
                            .products({
                                // The same perPage limits each collection's products; the
                                // collection cursor is not applied to the product lists.
                                it.first(perPage)
                            }, { prx ->
                                prx.edges {it.cursor().node {it.fetchProduct(1)}}
                            })
                    }
                }
            })
        }
        return query.makeQueryRx().map { it.toCollections() }

    }


    /**
     * Follows the getCollectionById pattern for one product, but passes 250 to fetchProduct where
     * the collection queries pass 1.
     */
    fun getProductById(productId: String): Single<Product> {

        val query = Storefront.query {
            it.product({
                it.id(ID(productId))
            }, { product ->
                product.fetchProduct(250)
            })
        }

        return query.makeQueryRx().map { it.toProduct() }
    }


}
