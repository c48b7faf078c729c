/*
 * Wraps one GalleryViewModel and exposes its albums, images and selected album as StateFlows of
 * this package's model types, copying the fields of each emitted item. Selection goes the other
 * way: updateSelectedAlbum turns a NewChapterAlbum back into an Album and passes it to the wrapped
 * model. The new selection then comes back out through albumSelected once the wrapped flow emits
 * and the mapping runs. The factory builds the view model from the Application it holds.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitools.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.model.NewChapterAlbum
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.model.NewChapterImageItem
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.selectphoto.Album
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.selectphoto.GalleryViewModel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * The gallery of the photo panel: the albums and images GalleryViewModel reads from MediaStore,
 * given as NewChapterAlbum and NewChapterImageItem.
 */
class NewChapterGalleryViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Built directly rather than taken from a ViewModelProvider, so all three flows and both
     * methods share this one instance.
     */
    private val gallery = GalleryViewModel(application)

    /**
     * SharingStarted.Eagerly starts collecting in viewModelScope at construction, so value is kept
     * current even with no collector. It reads emptyList() until the first mapped list arrives.
     */
    val albums: StateFlow<List<NewChapterAlbum>> = gallery.albums
        .map { list -> list.map { NewChapterAlbum(it.id, it.name, it.coverUri, it.imagesCount) } }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Only id and uri are carried over into each NewChapterImageItem.
     */
    val images: StateFlow<List<NewChapterImageItem>> = gallery.images
        .map { list -> list.map { NewChapterImageItem(it.id, it.uri) } }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * A null selection stays null, and any other album is copied into a NewChapterAlbum.
     */
    val albumSelected: StateFlow<NewChapterAlbum?> = gallery.albumSelected
        .map { it?.let { album -> NewChapterAlbum(album.id, album.name, album.coverUri, album.imagesCount) } }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    fun loadAlbums() = gallery.loadAlbums()

    /**
     * Rebuilds an Album from the same four fields that the albums flow copies out.
     */
    fun updateSelectedAlbum(album: NewChapterAlbum) =
        gallery.updateSelectedAlbum(Album(album.id, album.name, album.coverUri, album.imagesCount))
}

class NewChapterGalleryViewModelFactory(private val application: Application) : ViewModelProvider.Factory {
    /**
     * modelClass is not inspected, so every call builds a new NewChapterGalleryViewModel with the
     * held Application.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = NewChapterGalleryViewModel(application) as T
}
