package com.example.aiphotoenhancer.boostart.ui.screen.rooteditor

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.selectphoto.ImageItem

/**
 * Each cell passes both selection states, the type and the context to its click action.
 */
class ImageGridItemContent(
    private val items: List<ImageItem>,
    private val type: AIHomeEditorType,
    private val context: Context,
    private val selectedUri: MutableState<String?>,
    private val selectedId: MutableState<Int?>
) {
    /**
     * Runs once for each grid cell that is composed, with that cell's position.
     */
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // The index comes from the grid and must be below items.size, or the lookup throws.
        val item = items[index]
        // O LazyGrid chama esta função para CADA item
        // index vai de 0 até o tamanho da lista de imagens menos um
        // Box é usado como container para o item
        Box(Modifier) {
            // Selection is matched by comparing the URI's string form with selectedUri, so both
            // must use the same text for a URI.
            AsyncImage(
                // Carrega a imagem do URI fornecido
                model = item.uri,
                contentDescription = "",
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .border(
                        width = 2.dp,
                        color = if (item.uri.toString() == selectedUri.value) Color.Blue else Color.Transparent,
                        shape = RoundedCornerShape(8.dp)
                    )
                    .aspectRatio(1f)
                    // Mantém proporção quadrada para a imagem (largura = altura)
                    .clickable(onClick = ImageItemSelectedAction(item, selectedId, selectedUri,type, context)),
                // Crop corta a imagem para preencher todo o espaço
                contentScale = ContentScale.Crop
            )
            if (item.uri.toString() == selectedUri.value){

            }
        }
    }

}
