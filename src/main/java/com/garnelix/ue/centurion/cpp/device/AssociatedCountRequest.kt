package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

/**
 * 関連付け数取得要求定義。
 */
internal object AssociatedCountRequest : (CPPGetRequestDSL<Int?>) -> Unit {
    /**
     * Sends no request data; the reply goes to AssociatedCountParser, so the caller must handle a
     * null count.
     */
    override fun invoke(execute: CPPGetRequestDSL<Int?>) = execute.run {
        feature = Features.WiFiAssociate
        function = Features.WiFiAssociate.Functions.GET_ASSOCIATED_COUNT
        parser = AssociatedCountParser
    }
}
