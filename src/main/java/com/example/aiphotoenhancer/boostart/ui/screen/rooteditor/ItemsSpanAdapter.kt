package com.example.aiphotoenhancer.boostart.ui.screen.rooteditor

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

// Adaptador que converte nossa função de span para o formato esperado pelo LazyGridScope
class ItemsSpanAdapter(
    private val span: (LazyGridItemSpanScope, Any?) -> GridItemSpan,
    private val items: List<Any?>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * Turns the grid's index into its item so span logic sees data, not position. An out-of-range
     * index throws.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        return span(scope, items[index])
        // Define quantas colunas um item deve ocupar
        // Útil para criar itens que ocupam mais de uma coluna (cabeçalhos, destaques)
    }
}
