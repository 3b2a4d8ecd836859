// Run in a read mail's page once it has loaded: pictures wider than the screen are scaled to fit it.
Array.prototype.forEach.call(document.images, function (image) {
    image.style.maxWidth = '100%';
    image.style.height = 'auto';
});
